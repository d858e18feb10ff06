/*
 * Server stand-in (stubs/server): feedback/* — suggestions, question error reports, the app-store
 * rating mark and spam reports (users, questions, topics, class-space posts), all kept in memory.
 */
package stub.server;

import static stub.server.StubServer.fail;

final class FeedbackApi {

    static void install(StubServer s) {
        Db db = s.db;
        s.on("feedback/suggest", r -> {
            db.feedback.add(J.of("user_id", r.uid(), "kind", "suggest", "content", r.need("content", "请输入内容"), "time", db.tick()));
            return new J();
        });
        s.on("feedback/question", r -> {
            db.question(r.s("question_id"));
            db.feedback.add(J.of("user_id", r.uid(), "kind", "question", "question_id", r.s("question_id"), "type", r.s("type"),
                    "detail", r.s("detail"), "feedback_type", r.s("feedback_type"), "time", db.tick()));
            return new J();
        });
        s.on("feedback/like", r -> {
            boolean first = true;
            for (J f : db.feedback) first &= !(f.s("kind").equals("like") && f.s("user_id").equals(r.uid()));
            db.feedback.add(J.of("user_id", r.uid(), "kind", "like", "time", db.tick()));
            return J.of("first", first ? 1 : 0);
        });
        s.on("feedback/reportSpam", r -> {
            String id = r.need("id", "举报对象不存在"), type = r.s("type");
            boolean known = switch (type) {
                case "user" -> db.users.containsKey(id);
                case "question" -> db.faqs.containsKey(id) || db.questions.containsKey(id);
                case "topic", "class_zone" -> db.topics.containsKey(id) || db.posts.containsKey(id);
                default -> false;
            };
            if (!known) throw fail("举报对象不存在");
            for (J rep : db.reports)
                if (rep.s("user_id").equals(r.uid()) && rep.s("id").equals(id) && rep.s("type").equals(type)) throw fail("你已经举报过了");
            db.reports.add(J.of("user_id", r.uid(), "id", id, "type", type, "time", db.tick()));
            return new J();
        });
    }
}
