/*
 * Server stand-in (stubs/server): the in-memory store, loaded from server-seed.json, and the views
 * several areas share (the USER, UP, TEXTBOOK, KP, QI and QPQ shapes of server-api.md §1), answer
 * marking against the stored key, paging, time, ids, uploaded files and the small web pages.
 * All access happens under the Db's monitor (StubServer takes it per request).
 */
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Db {

    final StubServer srv;
    public final J seed;
    public final Map<String, J> grades = new LinkedHashMap<>(), subjects = new LinkedHashMap<>(),
            textbooks = new LinkedHashMap<>(), kps = new LinkedHashMap<>(), questions = new LinkedHashMap<>(),
            schools = new LinkedHashMap<>(), users = new LinkedHashMap<>(), classes = new LinkedHashMap<>(),
            words = new LinkedHashMap<>(), listening = new LinkedHashMap<>(), homeworks = new LinkedHashMap<>(),
            groups = new LinkedHashMap<>(), topics = new LinkedHashMap<>(), posts = new LinkedHashMap<>(),
            faqs = new LinkedHashMap<>(), faqAnswers = new LinkedHashMap<>(), teams = new LinkedHashMap<>(),
            battles = new LinkedHashMap<>(), hwStates = new LinkedHashMap<>(), comments = new LinkedHashMap<>(),
            challenges = new LinkedHashMap<>(), teamBattles = new LinkedHashMap<>(), fights = new LinkedHashMap<>();
    /** session token -> user id */
    public final Map<String, String> sessions = new HashMap<>();
    /** "purpose:phone" -> code, and phone -> last code issued */
    public final Map<String, String> codes = new HashMap<>(), lastCode = new HashMap<>();
    public final Map<String, StubServer.Upload> files = new HashMap<>();
    /** Answer records: user_id, question_id, kp, right, source, time, answers. */
    public final List<J> records = new ArrayList<>();
    public final List<J> notices = new ArrayList<>(), faqReplies = new ArrayList<>(), messages = new ArrayList<>(), photoHistory = new ArrayList<>(),
            feedback = new ArrayList<>(), reports = new ArrayList<>();
    final Random random = new Random();
    private long lastTick;
    private int seq = 1000;

    Db(StubServer srv) {
        this.srv = srv;
        try (InputStream in = Db.class.getResourceAsStream("/server-seed.json")) {
            if (in == null) throw new IllegalStateException("server-seed.json not on the class path");
            seed = (J) J.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        index(grades, "grades", "grade_id");
        index(subjects, "subjects", "subject_id");
        index(textbooks, "textbooks", "textbook_id");
        index(kps, "knowledge_points", "knowledge_point_id");
        index(questions, "questions", "question_id");
        index(schools, "schools", "school_id");
        index(users, "users", "user_id");
        index(classes, "classes", "clazz_id");
        index(words, "words", "id");
        index(listening, "listening", "question_id");
        index(homeworks, "homeworks", "id");
        index(groups, "groups", "group_id");
        index(teams, "teams", "team_id");
        files.put("ad.png", new StubServer.Upload("image", "ad.png", "image/png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")));
        for (J u : users.values()) {
            u.putIfAbsent("follows", new ArrayList<>());
            u.putIfAbsent("blacks", new ArrayList<>());
            u.putIfAbsent("signed", new ArrayList<>());
            u.putIfAbsent("avatar_url", "");
            u.putIfAbsent("invite_code", "I" + u.s("user_id").toUpperCase());
            if (u.i("grade_id") != 0) setLearnInfo(u, u.i("grade_id"), u.s("subject_type"));
        }
        for (Object f : seed.list("follows")) {
            List<?> pair = (List<?>) f;
            users.get(pair.get(0).toString()).<String>list("follows").add(pair.get(1).toString());
        }
        long t = tick() - 3600_000L * 24;
        for (J h : homeworks.values()) {
            h.put("timestamp", "" + (t += 60_000));
            h.put("create_time", time(t));
            h.put("close_time", t + h.l("days") * 24 * 3600_000L);
        }
        for (Object o : seed.list("topics")) {
            J s = (J) o;
            J topic = addTopic(s.s("group_id"), s.s("clazz_id"), s.s("creator"), s.s("content"), new ArrayList<>(), t += 60_000);
            for (Object rp : s.list("replies")) {
                List<?> r = (List<?>) rp;
                addPost(topic, r.get(0).toString(), r.get(1).toString(), 0, new ArrayList<>(), null, t += 60_000);
            }
        }
        for (Object o : seed.list("faqs")) {
            J s = (J) o;
            J q = J.of("question_id", id("fq"), "creator", s.s("creator"), "grade", s.s("grade"), "subject", s.s("subject"),
                    "zone", s.s("zone"), "book_id", "", "reward", s.i("reward"), "content", s.s("content"),
                    "picture_urls", new ArrayList<>(), "create_time", time(t += 60_000), "timestamp", "" + t, "accepted", "");
            faqs.put(q.s("question_id"), q);
            for (Object a : s.list("answers")) {
                List<?> r = (List<?>) a;
                J ans = J.of("answer_id", id(""), "question_id", q.s("question_id"), "creator", r.get(0).toString(),
                        "isAccept", 0, "create_time", time(t += 60_000), "timestamp", "" + t);
                faqAnswers.put(ans.s("answer_id"), ans);
                faqReplies.add(J.of("reply_id", id("fr"), "answer_id", ans.s("answer_id"), "creator", r.get(0).toString(),
                        "content", r.get(1).toString(), "picture_url", "", "create_time", time(t), "timestamp", "" + t));
            }
        }
        for (Object o : seed.list("notices")) {
            J s = (J) o;
            notify(s.s("user_id"), s.s("content_type"), s.o("extras"));
        }
        for (J team : teams.values()) {
            team.put("create_time", time(t));
            team.putIfAbsent("applicants", new ArrayList<>());
            team.putIfAbsent("messages", new ArrayList<>());
            team.putIfAbsent("records", new ArrayList<>());
        }
    }

    private void index(Map<String, J> into, String key, String idKey) {
        for (Object o : seed.list(key)) into.put(((J) o).s(idKey), (J) o);
    }

    // ---- ids, time ----
    String id(String prefix) {
        return prefix + (++seq);
    }

    /** Strictly increasing milliseconds: the timestamps of cursor paging. */
    public long tick() {
        lastTick = Math.max(lastTick + 1, System.currentTimeMillis());
        return lastTick;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** An absolute URL on this server; query values are URL-encoded here. */
    String url(String path) {
        if (path.isEmpty() || path.startsWith("http")) return path;
        int q = path.indexOf('?');
        if (q < 0) return srv.baseUrl() + path;
        StringBuilder b = new StringBuilder(srv.baseUrl()).append(path, 0, q + 1);
        for (String kv : path.substring(q + 1).split("&")) {
            int eq = kv.indexOf('=');
            if (b.charAt(b.length() - 1) != '?') b.append('&');
            b.append(kv, 0, eq + 1).append(URLEncoder.encode(kv.substring(eq + 1), StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return b.toString();
    }

    String saveFile(StubServer.Upload u) {
        String id = id("f") + (u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')) : "");
        files.put(id, u);
        return url("files/" + id);
    }

    String code(String purpose, String phone) {
        String c = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + phone, c);
        lastCode.put(phone, c);
        System.out.println("[stub server] verify code for " + phone + ": " + c);
        return c;
    }

    void checkCode(String purpose, String phone, String given) {
        if (given.isEmpty() || !given.equals(codes.get(purpose + ":" + phone))) throw StubServer.fail("验证码错误");
        codes.remove(purpose + ":" + phone);
    }

    // ---- paging ----
    /** Offset paging: start, limit (default 10; limit <= 0 gives the rest). */
    static <T> List<T> slice(List<T> all, StubServer.Req r) {
        int start = Math.max(0, r.i("start", 0)), limit = r.i("limit", 10);
        if (start >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(start, limit <= 0 ? all.size() : Math.min(all.size(), start + limit)));
    }

    /** Cursor paging over newest-first items with a "timestamp": direct -1 older, 1 newer than timestamp. */
    static List<J> cursor(List<J> newestFirst, StubServer.Req r, String directKey) {
        long ts = r.l("timestamp", 0);
        int direct = r.i(directKey, -1), limit = r.i("limit", 10);
        List<J> out = new ArrayList<>();
        for (J j : newestFirst) {
            long t = j.l("timestamp");
            if (ts == 0 || (direct < 0 ? t < ts : t > ts)) out.add(j);
        }
        if (ts != 0 && direct > 0) Collections.reverse(out);
        if (limit > 0 && out.size() > limit) out = new ArrayList<>(out.subList(0, limit));
        if (ts != 0 && direct > 0) Collections.reverse(out);
        return out;
    }

    static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> l = new ArrayList<>();
        for (T t : items) l.add(0, t);
        return l;
    }

    // ---- users ----
    J user(String id) {
        J u = users.get(id);
        if (u == null) throw StubServer.fail("用户不存在");
        return u;
    }

    J byPhone(String phone) {
        for (J u : users.values()) if (u.s("user_code").equals(phone) && !phone.isEmpty()) return u;
        return null;
    }

    String schoolName(J u) {
        J s = schools.get(u.s("school_id"));
        return s == null ? u.s("school_name") : s.s("school_name");
    }

    String gradeName(int gradeId) {
        J g = grades.get("" + gradeId);
        return g == null ? "" : g.s("grade_name");
    }

    boolean follows(J a, J b) {
        return a != null && b != null && a.<String>list("follows").contains(b.s("user_id"));
    }

    List<J> fans(J u) {
        List<J> l = new ArrayList<>();
        for (J o : users.values()) if (follows(o, u)) l.add(o);
        return l;
    }

    /** 1 not followed, 2 I follow, 3 both follow. */
    int focusState(J viewer, J other) {
        if (!follows(viewer, other)) return 1;
        return follows(other, viewer) ? 3 : 2;
    }

    /** UP (and UI): a user as others see it. */
    J up(J u, J viewer) {
        if (u == null) return new J();
        J pk = u.o("pk");
        J team = teams.get(u.s("team_id"));
        return J.of("user_id", u.s("user_id"), "nick_name", u.s("nick_name"), "avatar_url", u.s("avatar_url"),
                "gender", u.s("gender"), "pk_score", pk.i("integral"), "fight_total", u.i("fight_total"),
                "fight_win", u.i("fight_win"), "donate_integral", u.i("donate_integral"), "integral", u.i("integral"),
                "rank", team == null ? 0 : team.<String>list("members").indexOf(u.s("user_id")) + 1,
                "is_accepted", u.i("is_accepted"), "defence_questions_count", team == null ? 0 : team.list("defence").size(),
                "is_ronin", team == null ? 1 : 0, "school_name", schoolName(u), "grade_name", gradeName(u.i("grade_id")),
                "v", u.i("v"), "recommend_tip", "", "focus_state", focusState(viewer, u), "signature", u.s("signature"),
                "real_name", u.s("real_name"), "user_type", u.i("user_type"), "role", u.i("user_type") == 1 ? 2 : 0);
    }

    J textbook(J t) {
        J s = subjects.get(t.s("subject_id"));
        return J.of("subject_id", t.i("subject_id"), "subject_name", s == null ? "" : s.s("subject_name"),
                "textbook_id", t.i("textbook_id"), "textbook_name", t.s("textbook_name"), "school_level", 0, "desc", t.s("desc"));
    }

    /** The textbooks offered for a grade, per subject. */
    List<J> textbooksFor(int gradeId) {
        List<J> l = new ArrayList<>();
        for (J t : textbooks.values())
            for (Object g : t.list("grades")) if (J.str(g).equals("" + gradeId)) l.add(t);
        return l;
    }

    /** Sets grade/subject type; textbooks default to the first offered per subject. */
    void setLearnInfo(J u, int gradeId, String subjectType) {
        J li = u.o("learn");
        li.with("grade_id", gradeId, "subject_type", subjectType);
        u.put("grade_id", gradeId);
        List<Object> chosen = u.list("textbooks");
        List<Object> keep = new ArrayList<>();
        Map<String, Object> perSubject = new LinkedHashMap<>();
        for (J t : textbooksFor(gradeId)) {
            boolean mine = false;
            for (Object c : chosen) mine |= J.str(c).equals(t.s("textbook_id"));
            if (mine || !perSubject.containsKey(t.s("subject_id"))) perSubject.put(t.s("subject_id"), t.l("textbook_id"));
        }
        keep.addAll(perSubject.values());
        u.put("textbooks", keep);
    }

    /** LEARNINFO, or null when the user has not set a grade. */
    J learnInfo(J u) {
        J li = u.get("learn") instanceof J ? (J) u.get("learn") : null;
        if (li == null) return null;
        List<J> books = new ArrayList<>();
        for (Object id : u.list("textbooks")) {
            J t = textbooks.get(J.str(id));
            if (t != null) books.add(textbook(t));
        }
        J college = null;
        for (Object c : seed.list("colleges")) if (((J) c).s("id").equals(li.s("ideal_college_id"))) college = (J) c;
        String st = li.s("subject_type");
        return J.of("edu_system", li.s("edu_system").isEmpty() ? grades.getOrDefault("" + li.i("grade_id"), new J()).s("edu_system") : li.s("edu_system"),
                "subject_type", st, "subject_type_name", st.equals("science") ? "理科" : st.equals("arts") ? "文科" : "",
                "grade_id", li.i("grade_id"), "grade_name", gradeName(li.i("grade_id")),
                "ideal_college_id", li.s("ideal_college_id"), "ideal_college_name", college == null ? "" : college.s("name"),
                "difficulty_int", li.i("difficulty_int"), "school_id", u.s("school_id"), "school_name", schoolName(u),
                "clazz_name", u.s("clazz_name"), "is_certify", u.o("pk").i("certified"), "level", u.s("school_id").isEmpty() ? 0 : 1,
                "textbooks", books);
    }

    /** USER: the logged-in user's own record. */
    J userInfo(J u) {
        List<Object> clazzIds = u.list("clazz_ids");
        J clazz = clazzIds.isEmpty() ? null : classes.get(J.str(clazzIds.get(0)));
        J school = schools.getOrDefault(u.s("school_id"), new J());
        String region = u.s("region_id").isEmpty() ? school.s("region_id") : u.s("region_id");
        J out = J.of("user_id", u.s("user_id"), "user_type", u.i("user_type"), "real_name", u.s("real_name"),
                "nick_name", u.s("nick_name"), "school_id", u.s("school_id"), "school_name", schoolName(u),
                "clazz_id", clazz == null ? "" : clazz.s("clazz_id"),
                "clazz_name", clazz == null ? u.s("clazz_name") : clazz.s("clazz_name"),
                "clazz_level", clazz == null ? 0 : clazz.i("grade_id"), "avatar_url", u.s("avatar_url"),
                "user_mobile", u.s("user_code").matches("1\\d{10}") ? u.s("user_code") : "", "gender", u.s("gender"),
                "integral", u.i("integral"),
                "province_id", region.length() >= 2 ? region.substring(0, 2) : "", "province_name", "",
                "city_id", region.length() >= 4 ? region.substring(0, 4) : "", "city_name", "",
                "region_id", region, "region_name", "", "v", u.i("v"), "signature", u.s("signature"),
                "oauth", u.i("oauth"), "clazz_ids", clazzIds, "has_clazz", clazzIds.isEmpty() ? 0 : 1);
        J li = learnInfo(u);
        if (li != null) out.put("learn_info", li);
        return out;
    }

    void notify(String userId, String contentType, J extras) {
        long t = tick();
        notices.add(J.of("notice_id", id("n"), "user_id", userId, "content_type", contentType, "create_time", time(t),
                "timestamp", "" + t, "read", 0, "extras", extras));
    }

    // ---- community ----
    public J addTopic(String groupId, String clazzId, String creator, String content, List<String> pics, long t) {
        J topic = J.of("topic_id", id("tp"), "group_id", groupId, "clazz_id", clazzId, "creator", creator, "content", content,
                "picture_urls", pics, "create_time", time(t), "update_time", time(t), "timestamp", "" + t, "top", 0, "best", 0);
        topics.put(topic.s("topic_id"), topic);
        return topic;
    }

    /** A post on a topic, or (parent != null) a reply to a post. */
    public J addPost(J topic, String creator, String content, int score, List<String> pics, J parent, long t) {
        J post = J.of("post_id", id("p"), "topic_id", topic.s("topic_id"), "creator", creator, "content", content,
                "score", score, "picture_urls", pics, "parent", parent == null ? "" : parent.s("post_id"),
                "create_time", time(t), "update_time", time(t), "timestamp", "" + t);
        posts.put(post.s("post_id"), post);
        topic.put("update_time", time(t));
        return post;
    }

    List<J> postsOf(String topicId, String parent) {
        List<J> l = new ArrayList<>();
        for (J p : posts.values()) if (p.s("topic_id").equals(topicId) && p.s("parent").equals(parent)) l.add(p);
        return l;
    }

    /** CT */
    J ct(J t, J viewer) {
        List<J> ps = postsOf(t.s("topic_id"), "");
        double sum = 0;
        int n = 0;
        for (J p : ps) if (p.i("score") > 0) { sum += p.i("score"); n++; }
        return J.of("topic_id", t.s("topic_id"), "content", t.s("content"), "picture_urls", t.list("picture_urls"),
                "picture_small_urls", t.list("picture_urls"), "post_count", ps.size(),
                "avg_score", n == 0 ? "0" : String.format("%.1f", sum / n), "create_time", t.s("create_time"),
                "update_time", t.s("update_time"), "timestamp", t.s("timestamp"), "top", t.i("top"), "best", t.i("best"),
                "creator", up(users.get(t.s("creator")), viewer));
    }

    /** PP */
    J pp(J p, J viewer) {
        List<J> replies = new ArrayList<>();
        for (J r : postsOf(p.s("topic_id"), p.s("post_id"))) {
            if (replies.size() == 3) break;
            replies.add(pp(r, viewer));
        }
        J user = up(users.get(p.s("creator")), viewer);
        return J.of("post_id", p.s("post_id"), "content", p.s("content"), "score", p.i("score"),
                "create_time", p.s("create_time"), "update_time", p.s("update_time"), "timestamp", p.s("timestamp"),
                "reply_count", postsOf(p.s("topic_id"), p.s("post_id")).size(), "user", user, "creator", user,
                "picture_urls", p.list("picture_urls"), "picture_small_urls", p.list("picture_urls"), "top_replies", replies);
    }

    // ---- questions and marking ----
    /** Flattens a client answer (JSON text, arrays of arrays, "A,B") to its strings. */
    static List<String> flat(Object o) {
        List<String> out = new ArrayList<>();
        if (o instanceof String) {
            Object parsed = J.tryParse((String) o);
            if (parsed instanceof List || parsed instanceof J) return flat(parsed);
            for (String s : ((String) o).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        } else if (o instanceof List) {
            for (Object e : (List<?>) o) out.addAll(flat(e));
        } else if (o instanceof J) {
            J j = (J) o;
            out.addAll(flat(j.containsKey("answer") ? j.get("answer") : j.get("answers")));
        } else if (o != null) {
            out.add(J.str(o));
        }
        return out;
    }

    /** Ids from client JSON: a list of objects (their key) or of plain ids. */
    static List<String> flatIds(Object o, String key) {
        List<String> out = new ArrayList<>();
        if (o instanceof List) for (Object e : (List<?>) o) out.add(e instanceof J ? ((J) e).s(key) : J.str(e));
        return out;
    }

    static String norm(String s) {
        return s.trim().replace(" ", "").replace("（", "(").replace("）", ")").toUpperCase();
    }

    /** Marks an answer against the question's stored key (order-free for multiple choice). */
    static boolean right(J q, Object given) {
        List<String> key = new ArrayList<>(), got = new ArrayList<>();
        for (String s : q.strs("answers")) key.add(norm(s));
        for (String s : flat(given)) if (!norm(s).isEmpty()) got.add(norm(s));
        if (q.i("type") == 2) {
            Collections.sort(key);
            Collections.sort(got);
        }
        return !key.isEmpty() && key.equals(got);
    }

    /** Stores an answer record and gives whether it was right. */
    boolean answer(J user, J q, Object given, String source, long duration) {
        boolean ok = right(q, given);
        records.add(J.of("user_id", user.s("user_id"), "question_id", q.s("question_id"), "kp", q.s("kp"),
                "subject_id", q.s("subject_id"), "right", ok ? 1 : 0, "source", source, "duration", duration,
                "time", tick(), "answers", flat(given)));
        return ok;
    }

    J question(String id) {
        J q = questions.get(id);
        if (q == null) throw StubServer.fail("题目不存在");
        return q;
    }

    List<J> questionsOf(String kpId) {
        List<J> l = new ArrayList<>();
        for (J q : questions.values()) if (q.s("kp").equals(kpId) || kps.getOrDefault(q.s("kp"), new J()).s("parent").equals(kpId)) l.add(q);
        return l;
    }

    List<J> recordsOf(J u, String kpId) {
        List<J> l = new ArrayList<>();
        for (J r : records)
            if (r.s("user_id").equals(u.s("user_id")) && (kpId == null || r.s("kp").equals(kpId)
                    || kps.getOrDefault(r.s("kp"), new J()).s("parent").equals(kpId))) l.add(r);
        return l;
    }

    /** Questions of a knowledge point whose latest answer by u was wrong. */
    List<J> wrongQuestions(J u, String kpId) {
        Map<String, J> latest = new LinkedHashMap<>();
        for (J r : recordsOf(u, kpId)) latest.put(r.s("question_id"), r);
        List<J> l = new ArrayList<>();
        for (J r : latest.values()) if (r.i("right") == 0 && !r.s("removed").equals("1")) l.add(questions.get(r.s("question_id")));
        return l;
    }

    /** Share of a knowledge point's questions answered right at least once, 0..100. */
    int completeness(J u, String kpId) {
        return completeness(u, kpId, "");
    }

    /** The same, with question alsoRight counted as answered right. */
    int completeness(J u, String kpId, String alsoRight) {
        List<J> qs = questionsOf(kpId);
        if (qs.isEmpty()) return 0;
        int ok = 0;
        for (J q : qs) {
            if (q.s("question_id").equals(alsoRight)) { ok++; continue; }
            for (J r : recordsOf(u, kpId))
                if (r.s("question_id").equals(q.s("question_id")) && r.i("right") == 1) { ok++; break; }
        }
        return ok * 100 / qs.size();
    }

    /** KP (with children) */
    J kp(J k, J u) {
        List<J> children = new ArrayList<>();
        for (J c : kps.values()) if (c.s("parent").equals(k.s("knowledge_point_id"))) children.add(kp(c, u));
        List<J> qs = questionsOf(k.s("knowledge_point_id"));
        int right = 0, answered = recordsOf(u, k.s("knowledge_point_id")).size();
        for (J r : recordsOf(u, k.s("knowledge_point_id"))) right += r.i("right");
        J out = J.of("knowledge_point_id", k.s("knowledge_point_id"), "knowledge_point_name", k.s("knowledge_point_name"),
                "completeness", (double) completeness(u, k.s("knowledge_point_id")), "question_count", qs.size(),
                "perfect", completeness(u, k.s("knowledge_point_id")) == 100 ? 1 : 0,
                "url", url("page/kp?id=" + k.s("knowledge_point_id")), "is_new", answered == 0 ? 1 : 0, "desc", k.s("desc"),
                "status_id", answered == 0 ? 0 : 1, "play_url", url("page/kp?id=" + k.s("knowledge_point_id") + "&play=1"),
                "share_msg", k.s("knowledge_point_name"), "share_url", url("page/kp?id=" + k.s("knowledge_point_id")),
                "root_achievement", right, "achievement", right,
                "has_subjective_questions", hasType(qs, 4), "has_objective_questions", qs.size() > hasType(qs, 4) ? 1 : 0,
                "is_composite_questions", 0, "wrong_count", wrongQuestions(u, k.s("knowledge_point_id")).size(),
                "answer_count", answered);
        for (int d = 1; d <= 3; d++) {
            int rightAt = 0;
            for (J r : recordsOf(u, k.s("knowledge_point_id")))
                if (r.i("right") == 1 && questions.get(r.s("question_id")).i("difficulty") == d) rightAt++;
            out.put("difficulty_" + d, J.of("difficulty_id", "" + d, "right_questions", rightAt, "reward_count", rightAt >= 3 ? 1 : 0));
        }
        if (!children.isEmpty()) out.put("children", children);
        return out;
    }

    private static int hasType(List<J> qs, int type) {
        int n = 0;
        for (J q : qs) if (q.i("type") == type) n++;
        return n > 0 ? (type == 4 ? n : 1) : 0;
    }

    /** Top-level knowledge points of a textbook. */
    List<J> kpRoots(String textbookId) {
        List<J> l = new ArrayList<>();
        for (J k : kps.values()) if (k.s("textbook_id").equals(textbookId) && k.s("parent").isEmpty()) l.add(k);
        return l;
    }

    /** The user's textbook for a subject (or the first offered). */
    String bookOf(J u, String subjectId) {
        for (Object id : u.list("textbooks")) {
            J t = textbooks.get(J.str(id));
            if (t != null && t.s("subject_id").equals(subjectId)) return t.s("textbook_id");
        }
        for (J t : textbooks.values()) if (t.s("subject_id").equals(subjectId)) return t.s("textbook_id");
        return "";
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F"};

    /** SUBQ */
    J subq(J q) {
        return J.of("content", q.s("content"), "options", q.list("options"), "answers", q.list("answers"), "index", 0,
                "sub_content_type_id", q.i("type") == 3 ? 1 : q.i("type"), "analysis", q.s("analysis"), "analysis_video_url", "",
                "content_url", url("page/question?id=" + q.s("question_id")));
    }

    /** QI: a self-study question with its key and analysis. */
    J qi(J q, J u) {
        return qi(q, u, "");
    }

    /** QI of the question that follows a right answer to answeredRight: its mastery figures are those after that answer. */
    J qi(J q, J u, String answeredRight) {
        J k = kps.getOrDefault(q.s("kp"), new J());
        return J.of("question_id", q.s("question_id"), "source", "自习室", "content_title", q.s("content"),
                "content_title_url", url("page/question?id=" + q.s("question_id")), "difficulty", q.i("difficulty"),
                "add_integral", q.i("difficulty"), "completeness", "" + completeness(u, q.s("kp"), answeredRight),
                "my_integral", "" + u.i("integral"), "add_completeness", "" + (completeness(u, q.s("kp"), answeredRight) - completeness(u, q.s("kp"))), "qkpIds", q.s("kp"), "page_type", 1,
                "is_composite_question", 0, "knowledge_point_name", k.s("knowledge_point_name"), "hearing_audio_url", "",
                "can_upload_pic", 0, "sub_contents", List.of(subq(q)));
    }

    /** QPQ: a paper question; answer (the user's) and marked (after submit) fill the state fields. */
    J qpq(J q, int seq, List<String> answer, boolean marked) {
        boolean ok = marked && answer != null && right(q, answer);
        int status = answer == null || answer.isEmpty() ? -1 : marked ? (ok ? 1 : 0) : 2;
        J sub = J.of("index", 0, "sub_content_type_id", q.i("type") == 3 ? 1 : q.i("type"), "content_url", url("page/question?id=" + q.s("question_id")),
                "global_index", seq, "blank", 1, "can_answer", 1, "is_right", ok ? 1 : 0, "is_right_list", List.of(ok ? 1 : 0),
                "u_answers", answer == null ? new ArrayList<>() : answer, "options", optionLetters(q),
                "vacant_status", List.of(status), "redo_url", url("page/question?id=" + q.s("question_id")),
                "answers", marked ? q.list("answers") : new ArrayList<>(), "analysis", marked ? q.s("analysis") : "");
        return J.of("question_id", q.s("question_id"), "difficulty", q.s("difficulty"), "content_title", q.s("content"),
                "content_title_url", url("page/question?id=" + q.s("question_id")), "content_type_id", q.s("type"),
                "source", "", "is_composite_question", 1, "number_type", 1, "page_type", 1, "seq", seq,
                "can_upload_pic", 0, "hearing_audio_url", "", "hearing_audio_repeat", 0, "fav", 0,
                "is_pic_upload_group", 0, "note", 0, "status", status, "is_redo", marked && !ok ? 1 : 0, "is_redo_right", ok ? 1 : -2,
                "sub_contents", List.of(sub));
    }

    static List<String> optionLetters(J q) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < q.list("options").size() && i < LETTERS.length; i++) l.add(LETTERS[i]);
        return l;
    }

    /** CARD */
    J card(J w) {
        String audio = url("audio/word/" + w.s("id") + ".wav");
        return J.of("id", w.s("id"), "entext", w.s("entext"), "pronounce_uk", w.s("pronounce_uk"), "pronounce_us", w.s("pronounce_us"),
                "audio_uk_url", audio, "audio_us_url", audio, "explain_cn", w.s("explain_cn"),
                "data", List.of(J.of("title", "释义", "content", w.s("explain_cn"), "type", "text", "audio_uk_url", "", "audio_us_url", ""),
                        J.of("title", "例句", "content", w.s("example"), "type", "text", "audio_uk_url", audio, "audio_us_url", audio)));
    }

    // ---- web pages (GET) ----
    String page(String path, Map<String, String> q) {
        String title, body;
        String id = q.getOrDefault("id", "");
        switch (path) {
            case "page/question": {
                J qu = questions.get(id);
                if (qu == null) return null;
                title = "题目";
                StringBuilder b = new StringBuilder("<p>" + esc(qu.s("content")) + "</p>");
                List<String> opts = qu.strs("options");
                for (int i = 0; i < opts.size(); i++) b.append("<p>").append(LETTERS[i]).append(". ").append(esc(opts.get(i))).append("</p>");
                List<String> mine = flat(q.get("u_answers"));
                if (!mine.isEmpty()) b.append("<p>你的答案：").append(esc(String.join(",", mine))).append("</p>");
                if ("1".equals(q.get("analysis")) || "1".equals(q.get("show_analysis"))) b.append("<p>答案：").append(esc(String.join(",", qu.strs("answers"))))
                        .append("</p><p>解析：").append(esc(qu.s("analysis"))).append("</p>");
                body = b.toString();
                break;
            }
            case "page/kp": {
                J k = kps.get(id);
                if (k == null) return null;
                title = k.s("knowledge_point_name");
                body = "<p>" + esc(k.s("desc")) + "</p>";
                break;
            }
            case "page/battle": {
                J bt = battles.get(id);
                if (bt == null) return null;
                int cur = Integer.parseInt(q.getOrDefault("current", "0"));
                List<String> qs = bt.strs("questions");
                if (cur >= qs.size()) return null;
                return page("page/question", Map.of("id", qs.get(cur)));
            }
            case "page/faq": {
                J f = faqs.get(id);
                if (f == null) return null;
                title = "问题";
                StringBuilder b = new StringBuilder("<p>" + esc(f.s("content")) + "</p>");
                for (J a : faqAnswers.values()) {
                    if (!a.s("question_id").equals(id)) continue;
                    for (J m : faqReplies)
                        if (m.s("answer_id").equals(a.s("answer_id")))
                            b.append("<p>").append(esc(users.get(m.s("creator")).s("nick_name"))).append("：").append(esc(m.s("content"))).append("</p>");
                }
                body = b.toString();
                break;
            }
            case "shop/products": title = "学豆商城"; body = "<p>用学豆兑换文具与图书。</p>"; break;
            case "shop/orders": title = "我的订单"; body = "<p>订单列表</p>"; break;
            default:
                if (!path.startsWith("page/")) return null;
                title = q.getOrDefault("title", path.substring(5));
                body = "<p>" + esc(q.getOrDefault("text", title)) + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
