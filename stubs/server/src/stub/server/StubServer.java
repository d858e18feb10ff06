/*
 * Server stand-in (stubs/server): the app's backend replacement, a small in-memory HTTP server on
 * the JDK's com.sun.net.httpserver, seeded from server-seed.json (stubs/server/data). This file is
 * the core: routing (slashes collapsed, leading/trailing ones ignored), the envelope
 * {"success","data","error_code","message"}, the cookie session, url-encoded and multipart form
 * parsing, uploaded files and the few web pages the app's WebViews load (GET). The endpoints live
 * in one file per area (UserApi, CommunityApi, ...). See /work/shared/server-api.md.
 *
 * In-process use (tests): new StubServer().start() ... stop(); port from /server.properties
 * (server.port), or the system property server.port (which the app's AppConfig reads too), or
 * new StubServer(port).
 * verifyCode(phone) gives the last verify code issued for a phone (no SMS exists).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Name of the session cookie. */
    public static final String COOKIE = "sid";

    public final Db db;
    private final int port;
    private HttpServer http;
    private ExecutorService pool;
    private final Map<String, H> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    /** One endpoint: returns the envelope's data (a J) or throws Fail. */
    public interface H {
        Object run(Req r) throws Exception;
    }

    /** A failure reply: code 0 gives {success:false, message}; code > 0 adds error_code. */
    public static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static Fail fail(String message) {
        return new Fail(0, message);
    }

    public static Fail code(int code, String message) {
        return new Fail(code, message);
    }

    /** An uploaded file part. */
    public static final class Upload {
        public final String field, filename, type;
        public final byte[] data;

        Upload(String field, String filename, String type, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    /** One request: its normalised path, form fields, file parts and the session's user. */
    public static final class Req {
        public final String path;
        public final Map<String, String> p;
        public final Map<String, Upload> files;
        public J user;
        boolean issue;
        final StubServer srv;

        Req(StubServer srv, String path, Map<String, String> p, Map<String, Upload> files) {
            this.srv = srv;
            this.path = path;
            this.p = p;
            this.files = files;
        }

        /** A field's text; absent and the client's literal "null" give "". */
        public String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        public int i(String k, int def) {
            return (int) l(k, def);
        }

        public long l(String k, long def) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean has(String k) {
            return !s(k).isEmpty();
        }

        /** A required field: a user-visible failure when it is empty. */
        public String need(String k, String what) {
            String v = s(k);
            if (v.isEmpty()) throw fail(what);
            return v;
        }

        /** Starts a session for u: the reply sets a new session cookie. */
        public void login(J u) {
            user = u;
            issue = true;
        }

        public String uid() {
            return user == null ? "" : user.s("user_id");
        }

        /** The stored URLs of the uploaded files whose field name starts with prefix, in order. */
        public List<String> saveFiles(String prefix) {
            List<String> urls = new ArrayList<>();
            for (Upload u : files.values())
                if (u.field.startsWith(prefix) && u.data.length > 0) urls.add(srv.db.saveFile(u));
            return urls;
        }

        /** The client's JSON text in a field (answers, wrongs, tags ...), or null. */
        public Object json(String k) {
            return J.tryParse(s(k));
        }
    }

    public StubServer() {
        this(defaultPort());
    }

    public StubServer(int port) {
        this.port = port;
        this.db = new Db(this);
        UserApi.install(this);
        LearnInfoApi.install(this);
        MineApi.install(this);
        FriendApi.install(this);
        ChatApi.install(this);
        CommunityApi.install(this);
        QaApi.install(this);
        ClassApi.install(this);
        HomeworkApi.install(this);
        SelfStudyApi.install(this);
        One2OneApi.install(this);
        TeamPkApi.install(this);
        FeedbackApi.install(this);
        StatisticApi.install(this);
    }

    static int defaultPort() {
        String override = System.getProperty("server.port");
        if (override != null && !override.isEmpty()) return Integer.parseInt(override);
        Properties props = new Properties();
        try (InputStream in = StubServer.class.getResourceAsStream("/server.properties")) {
            if (in != null) props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Integer.parseInt(props.getProperty("server.port", "18080").trim());
    }

    /** Registers an endpoint that needs the session cookie. */
    void on(String path, H h) {
        routes.put(norm(path), h);
    }

    /** Registers an endpoint that answers without a session. */
    void open(String path, H h) {
        on(path, h);
        open.add(norm(path));
    }

    static String norm(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    public int port() {
        return http != null ? http.getAddress().getPort() : port;
    }

    /** "http://127.0.0.1:port/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last verify code issued for this phone (register, password reset or phone binding). */
    public String verifyCode(String phone) {
        synchronized (db) {
            return db.lastCode.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : defaultPort()).start();
        System.out.println("stub server listening on " + s.baseUrl());
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = norm(ex.getRequestURI().getPath());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("GET")) {
                get(ex, path);
                return;
            }
            H h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, Upload> files = new LinkedHashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(type, body, p, files);
            else form(new String(body, StandardCharsets.UTF_8), p);
            form(ex.getRequestURI().getRawQuery(), p);
            Req r = new Req(this, path, p, files);
            J env;
            String token = cookie(ex.getRequestHeaders().getFirst("Cookie"));
            synchronized (db) {
                r.user = db.users.get(db.sessions.getOrDefault(token, ""));
                try {
                    if (r.user == null && !open.contains(path)) throw code(1, "请先登录");
                    Object data = h.run(r);
                    env = J.of("success", true, "data", data == null ? new J() : data);
                    if (r.issue) {
                        String t = UUID.randomUUID().toString().replace("-", "");
                        db.sessions.put(t, r.uid());
                        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + t + "; Path=/");
                    }
                } catch (Fail f) {
                    env = J.of("success", false, "message", f.getMessage());
                    if (f.code > 0) env.put("error_code", f.code);
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            J env = J.of("success", false, "message", "服务器错误: " + e);
            send(ex, 200, "application/json; charset=UTF-8", env.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String kv = part.trim();
            if (kv.startsWith(COOKIE + "=")) return kv.substring(COOKIE.length() + 1);
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET: stored files (files/ID) and the small web pages (page/..., shop/...). */
    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("files/")) {
            Upload u;
            synchronized (db) {
                u = db.files.get(path.substring(6));
            }
            if (u == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, u.type == null ? "application/octet-stream" : u.type, u.data);
            return;
        }
        if (path.startsWith("audio/")) {
            send(ex, 200, "audio/wav", wav());
            return;
        }
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String html;
        synchronized (db) {
            html = db.page(path, q);
        }
        if (html == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Half a second of silence (8 kHz, 8-bit mono WAV): the stand-in for every audio file. */
    static byte[] wav() {
        int n = 4000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    static void multipart(String type, byte[] body, Map<String, String> p, Map<String, Upload> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename"), ctype = null;
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
            if (name != null) {
                if (filename != null) files.put(name, new Upload(name, filename, ctype, data));
                else p.putIfAbsent(name, new String(data, ctype != null && ctype.toLowerCase().contains("charset=")
                        ? java.nio.charset.Charset.forName(ctype.substring(ctype.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim())
                        : StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
