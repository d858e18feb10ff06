/*
 * Server stand-in (stubs/server): statistic/offline — the client's report that it ran offline
 * homework; counted per user.
 */
package stub.server;

final class StatisticApi {

    static void install(StubServer s) {
        s.on("statistic/offline", r -> J.of("count", r.user.add("offline_count", 1).i("offline_count")));
    }
}
