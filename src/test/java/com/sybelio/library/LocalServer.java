package com.sybelio.library;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A local HTTP server for the library tests: answers every path with the reply set for it and keeps the last request. */
class LocalServer {

    final HttpServer server;
    /**
     * Maps a path to {status, body} or {status, body, Set-Cookie}. It is concurrent because tests
     * write it while the server thread reads it.
     */
    final Map<String, String[]> replies = new ConcurrentHashMap<String, String[]>();
    /**
     * Each request overwrites these fields, so only the latest request is kept. They are volatile
     * because they are read from the test thread.
     */
    volatile String method, query, body, cookie;

    LocalServer() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                method = ex.getRequestMethod();
                query = ex.getRequestURI().getRawQuery();
                cookie = ex.getRequestHeaders().getFirst("Cookie");
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                for (int n; (n = in.read(b)) > 0;) {
                    buf.write(b, 0, n);
                }
                body = buf.toString("UTF-8");
                // Replies are looked up by path only, so the query string doesn't change which
                // reply is used.
                String[] reply = replies.get(ex.getRequestURI().getPath());
                if (reply.length > 2) {
                    ex.getResponseHeaders().add("Set-Cookie", reply[2]);
                }
                byte[] out = reply[1].getBytes("UTF-8");
                // The status is parsed back from the text that reply stored, and the exact byte
                // length is sent as the content length.
                ex.sendResponseHeaders(Integer.parseInt(reply[0]), out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
    }

    /** Replies to path with status and body, and a Set-Cookie header when given. */
    void reply(String path, int status, String body, String... setCookie) {
        // Only the first setCookie value is kept. The status is stored as text so that all the
        // parts fit in one String array.
        replies.put(path, setCookie.length > 0 ? new String[] {"" + status, body, setCookie[0]}
                : new String[] {"" + status, body});
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void stop() {
        server.stop(0);
    }
}
