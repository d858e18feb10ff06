/*
 * Server stand-in (stubs/server): self-study — selfstudy/* (knowledge trees, practice question by
 * question with answers marked against the key and beans for right answers, practice history and
 * wrong questions, favourites, comments) and learn/* (self-study home, rank by right answers,
 * subject report, levelled practice marked per question, fill-in questions).
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SelfStudyApi {

    static void install(StubServer s) {
        Db db = s.db;
        s.on("selfstudy/topics", r -> {
            List<J> out = new ArrayList<>();
            for (J t : db.textbooksFor(r.i("grade_id", r.user.i("grade_id"))))
                if (t.s("subject_id").equals(r.s("subject_id"))) for (J k : db.kpRoots(t.s("textbook_id"))) out.add(db.kp(k, r.user));
            return J.of("topics", out);
        });
        s.on("selfstudy/courses", r -> J.of("courses", tree(db, r.user, db.bookOf(r.user, r.s("subject_id")))));
        s.on("selfstudy/history", r -> J.of("knowledge_points", mine(db, r.user, tree(db, r.user, book(db, r)), false)));
        s.on("selfstudy/wrongQuestions", r -> J.of("knowledge_points", mine(db, r.user, tree(db, r.user, book(db, r)), true)));
        s.on("selfstudy/question", r -> {
            String kp = kpOf(db, r);
            J current = r.has("next_question_id") ? db.question(r.s("next_question_id")) : next(db, r.user, kp, null, true);
            if (current == null) return stats(db, r.user, kp).with("return_type", 3);
            return J.of("return_type", 1, "current", db.qi(current, r.user), "right_next", qiOrNull(db, r.user, next(db, r.user, kp, current, true), current.s("question_id")),
                    "wrong_next", qiOrNull(db, r.user, next(db, r.user, kp, current, false), ""));
        });
        s.on("selfstudy/submitAnswer", r -> {
            J q = db.question(r.s("question_id"));
            String kp = r.has("knowledge_point_id") && db.kps.containsKey(r.s("knowledge_point_id")) ? r.s("knowledge_point_id") : q.s("kp");
            int before = db.completeness(r.user, kp);
            boolean ok = db.answer(r.user, q, r.s("answers"), "self", r.l("duration", 0));
            if (ok) r.user.add("integral", q.i("difficulty"));
            if (r.i("return_type", 1) == 1) {
                J base = r.has("next_question_id") && db.questions.containsKey(r.s("next_question_id")) ? db.question(r.s("next_question_id")) : q;
                J right = next(db, r.user, kp, base, true), wrong = next(db, r.user, kp, base, false);
                if (right == null && wrong == null) return stats(db, r.user, kp).with("return_type", 3);
                return J.of("return_type", 1, "right_next", qiOrNull(db, r.user, right, base.s("question_id")), "wrong_next", qiOrNull(db, r.user, wrong, ""),
                        "is_right", ok ? 1 : 0);
            }
            List<String> given = Db.flat(r.s("answers"));
            return J.of("return_type", 2, "question_id", q.s("question_id"), "my_integral", "" + r.user.i("integral"),
                    "add_integral", "" + (ok ? q.i("difficulty") : 0), "completeness", "" + db.completeness(r.user, kp),
                    "add_completeness", "" + (db.completeness(r.user, kp) - before),
                    "answers", List.of(J.of("index", 0, "my_answer", String.join(",", given),
                            "right_answer", String.join(",", q.strs("answers")), "is_right", ok ? 1 : 0)));
        });
        s.on("selfstudy/favorite", r -> {
            // the app names the field quesiton_id; a shared topic (knowledge point) is kept as well as a question
            String id = r.s("quesiton_id");
            if (!db.kps.containsKey(id)) db.question(id);
            List<String> fav = r.user.list("favorites");
            if (!fav.remove(id)) fav.add(id);
            return J.of("fav", fav.contains(id) ? 1 : 0);
        });
        s.on("selfstudy/getWrongQuestion", r -> at(db, r, db.wrongQuestions(r.user, kpOf(db, r)), "这个知识点没有错题了"));
        s.on("selfstudy/getHistoryQuestion", r -> {
            Map<String, J> seen = new LinkedHashMap<>();
            for (J rec : db.recordsOf(r.user, kpOf(db, r))) seen.put(rec.s("question_id"), db.questions.get(rec.s("question_id")));
            return at(db, r, new ArrayList<>(seen.values()), "还没有做过这个知识点的题");
        });
        s.on("selfstudy/removeWrongQuestion", r -> {
            boolean found = false;
            for (J rec : db.recordsOf(r.user, null))
                if (rec.s("question_id").equals(r.s("question_id"))) { rec.put("removed", "1"); found = true; }
            if (!found) throw fail("没有这道错题");
            return new J();
        });
        s.on("selfstudy/comments", r -> {
            List<J> out = new ArrayList<>();
            for (J c : Db.newestFirst(db.comments.values()))
                if (c.s("question_id").equals(r.s("question_id")) && c.s("topic_id").equals(r.s("topic_id"))) out.add(comment(db, c, r.user));
            return J.of("comments", Db.slice(out, r));
        });
        s.on("selfstudy/addComment", r -> {
            String content = r.need("content", "请输入评论内容");
            J c = J.of("comment_id", db.id("cm"), "question_id", r.s("question_id"), "topic_id", r.s("topic_id"),
                    "content", content, "creator", r.uid(), "create_time", System.currentTimeMillis());
            db.comments.put(c.s("comment_id"), c);
            return comment(db, c, r.user);
        });
        s.on("selfstudy/delComment", r -> {
            J c = db.comments.get(r.s("comment_id"));
            if (c == null) throw fail("评论不存在");
            if (!c.s("creator").equals(r.uid())) throw fail("只能删除自己的评论");
            db.comments.remove(c.s("comment_id"));
            return new J();
        });
        s.on("selfstudy/topicQuestion", r -> {
            List<J> qs = db.questionsOf(kpOf(db, r));
            // read as a question result: index is the question's number ("1/3")
            J qdr = at(db, r, qs, "这个专题还没有题目");
            return qdr.with("index", qdr.i("big_question_count"));
        });

        // ---- learn ----
        s.on("learn/index", r -> {
            J u = r.user;
            List<J> subjects = new ArrayList<>();
            for (J sub : db.subjects.values()) {
                String book = db.bookOf(u, sub.s("subject_id"));
                int n = 0, right = 0;
                for (J rec : db.recordsOf(u, null)) if (rec.s("subject_id").equals(sub.s("subject_id"))) { n++; right += rec.i("right"); }
                J live = sub.o("onlive");
                subjects.add(J.of("subject_id", sub.i("subject_id"), "subject", sub.s("subject_name"), "answer_count", (long) n,
                        "right_rate", n == 0 ? 0.0 : right * 1.0 / n, "has_course", db.kpRoots(book).isEmpty() ? 0 : 1,
                        "has_topic", db.kpRoots(book).isEmpty() ? 0 : 1,
                        "onlive_course", live.isEmpty() ? J.of("is_onlive", 0, "name", "", "url", "")
                                : J.of("is_onlive", 1, "name", live.s("name"), "url", db.url("page/kp?id=" + live.s("kp") + "&play=1"))));
            }
            int[] rank = rank(db, u);
            return J.of("rank", (long) rank[0], "rank_changed", 0L, "grade", db.gradeName(u.i("grade_id")), "grade_id", u.i("grade_id"),
                    "textbook_selected", u.list("textbooks").isEmpty() ? 0 : 1, "subjects", subjects, "start_word", db.seed.o("start_word"));
        });
        s.on("learn/rank", r -> {
            List<J> ranks = new ArrayList<>();
            List<J> students = peers(db, r.user);
            for (int i = 0; i < students.size(); i++)
                ranks.add(J.of("rank", (long) i + 1, "rank_changed", 0L, "score", (long) score(db, students.get(i)), "user", brief(students.get(i))));
            int[] rank = rank(db, r.user);
            J college = null;
            for (Object c : db.seed.list("colleges")) if (((J) c).s("id").equals(r.user.o("learn").s("ideal_college_id"))) college = (J) c;
            return J.of("college", college == null ? "" : college.s("name"), "grade", db.gradeName(r.user.i("grade_id")),
                    "my_rank", (long) rank[0], "my_rank_changed", 0L, "my_score", (long) rank[1], "current_user", brief(r.user), "ranks", ranks);
        });
        s.on("learn/subject", r -> {
            String subject = r.s("subject_id");
            J sub = db.subjects.get(subject);
            if (sub == null) throw fail("科目不存在");
            String book = r.has("book_id") && db.textbooks.containsKey(r.s("book_id")) ? r.s("book_id") : db.bookOf(r.user, subject);
            List<Object> mine = r.user.list("textbooks");
            mine.removeIf(id -> db.textbooks.containsKey(J.str(id)) && db.textbooks.get(J.str(id)).s("subject_id").equals(subject));
            if (!book.isEmpty()) mine.add(Long.parseLong(book));
            int n = 0, right = 0;
            long duration = 0;
            for (J rec : db.recordsOf(r.user, null))
                if (rec.s("subject_id").equals(subject)) { n++; right += rec.i("right"); duration += rec.l("duration"); }
            List<J> books = new ArrayList<>(), infos = new ArrayList<>();
            for (J t : db.textbooksFor(r.user.i("grade_id"))) {
                if (!t.s("subject_id").equals(subject)) continue;
                int count = 0;
                for (J rec : db.recordsOf(r.user, null)) if (db.kps.get(rec.s("kp")).s("textbook_id").equals(t.s("textbook_id"))) count++;
                books.add(J.of("book_id", t.s("textbook_id"), "name", t.s("textbook_name"), "answer_count", count));
                infos.add(J.of("book_id", t.s("textbook_id"), "book_name", t.s("textbook_name")));
            }
            return J.of("grade", db.gradeName(r.user.i("grade_id")), "subject", sub.s("subject_name"), "subject_rank", rank(db, r.user)[0],
                    "answer_count", (long) n, "answer_duration", duration, "right_rate", n == 0 ? 0.0 : right * 1.0 / n,
                    "has_new_topic", 0, "knowledge_points", tree(db, r.user, book), "books", books, "book_infos", infos);
        });
        s.on("learn/question", r -> {
            String kp = kpOf(db, r);
            int difficulty = r.i("difficulty_id", 1);
            List<J> qs = new ArrayList<>();
            for (J q : db.questionsOf(kp)) if (q.i("difficulty") == difficulty) qs.add(q);
            if (qs.isEmpty()) qs = db.questionsOf(kp);
            if (qs.isEmpty()) throw fail("这个知识点还没有题目");
            List<J> out = new ArrayList<>();
            for (int i = 0; i < qs.size(); i++) out.add(db.qpq(qs.get(i), i + 1, null, false));
            return J.of("questions", out, "updated_at", "" + db.tick(), "reward", reward(db, r.user, kp, difficulty));
        });
        s.on("learn/submitAnswer", r -> {
            String kp = kpOf(db, r);
            int difficulty = r.i("difficulty_id", 1);
            Object given = r.json("answers");
            if (!(given instanceof List)) throw fail("答案格式错误");
            List<J> result = new ArrayList<>();
            int right = 0, total = 0;
            for (Object o : (List<?>) given) {
                if (!(o instanceof J)) continue;
                J q = db.questions.get(((J) o).s("question_id"));
                if (q == null) continue;
                total++;
                boolean ok = db.answer(r.user, q, ((J) o).get("answer"), "learn", r.l("duration", 0));
                if (ok) { right++; r.user.add("integral", q.i("difficulty")); }
                result.add(J.of("question_id", q.s("question_id"), "content_title_url", db.url("page/question?id=" + q.s("question_id")),
                        "result", List.of(J.of("is_right", ok ? 1 : 0, "analysis_url", db.url("page/question?analysis=1&id=" + q.s("question_id"))))));
            }
            if (total == 0) throw fail("请先作答");
            boolean down = right * 2 < total && difficulty > 1;
            J k = db.kps.get(kp);
            return J.of("result", result, "share", J.of("title", "我在自习室答对了 " + right + "/" + total + " 题",
                            "content", k.s("knowledge_point_name"), "url", db.url("page/kp?id=" + kp)),
                    "downgrade", J.of("is_down", down ? 1 : 0, "difficulty_id", down ? difficulty - 1 : difficulty),
                    "reward", reward(db, r.user, kp, difficulty), "right_count", right, "total", total);
        });
        s.on("learn/fillingList", r -> {
            List<J> out = new ArrayList<>();
            List<J> qs = filling(db, kpOf(db, r));
            for (int i = 0; i < qs.size(); i++) out.add(J.of("content", qs.get(i).s("content"), "index", i));
            return J.of("questions", out);
        });
        s.on("learn/fillingQuestion", r -> {
            List<J> qs = filling(db, kpOf(db, r));
            if (qs.isEmpty()) throw fail("这个知识点没有填空题");
            int i = Math.min(qs.size() - 1, Math.max(0, r.i("index", 0)));
            return J.of("question", db.qi(qs.get(i), r.user), "count", qs.size(), "index", i + 1);
        });
    }

    static String kpOf(Db db, StubServer.Req r) {
        String kp = r.s("knowledge_point_id");
        if (!db.kps.containsKey(kp)) throw fail("知识点不存在");
        return kp;
    }

    static String book(Db db, StubServer.Req r) {
        return r.has("book_id") && db.textbooks.containsKey(r.s("book_id")) ? r.s("book_id") : db.bookOf(r.user, r.s("subject_id"));
    }

    static List<J> tree(Db db, J u, String book) {
        List<J> out = new ArrayList<>();
        for (J k : db.kpRoots(book)) out.add(db.kp(k, u));
        return out;
    }

    /** The points of a tree with questions the user answered (or got wrong), question_count counting those. */
    static List<J> mine(Db db, J u, List<J> tree, boolean wrong) {
        List<J> out = new ArrayList<>();
        for (J k : tree) {
            Set<String> qs = new HashSet<>();
            for (J rec : db.recordsOf(u, k.s("knowledge_point_id"))) qs.add(rec.s("question_id"));
            int n = wrong ? db.wrongQuestions(u, k.s("knowledge_point_id")).size() : qs.size();
            if (n == 0) continue;
            k.put("question_count", n);
            if (k.containsKey("children")) k.put("children", mine(db, u, k.list("children"), wrong));
            out.add(k);
        }
        return out;
    }

    /** The QI shown after an answer; after a right answer to answeredRight it carries the mastery that answer gives. */
    static J qiOrNull(Db db, J u, J q, String answeredRight) {
        return q == null ? new J() : db.qi(q, u, answeredRight);
    }

    /** The next question of a knowledge point after `after` not yet answered right: harder after a right answer. */
    static J next(Db db, J u, String kp, J after, boolean harder) {
        List<J> qs = db.questionsOf(kp);
        qs.sort((a, b) -> a.i("difficulty") - b.i("difficulty"));
        J best = null;
        for (J q : qs) {
            if (q == after) continue;
            boolean done = false;
            for (J rec : db.recordsOf(u, kp)) done |= rec.s("question_id").equals(q.s("question_id")) && rec.i("right") == 1;
            if (done) continue;
            int d = after == null ? 0 : q.i("difficulty") - after.i("difficulty");
            if (best == null) best = q;
            if (after != null && (harder ? d > 0 : d <= 0)) return q;
        }
        return best;
    }

    /** STATS of a knowledge point. */
    static J stats(Db db, J u, String kp) {
        int n = 0, right = 0;
        long duration = 0;
        for (J rec : db.recordsOf(u, kp)) { n++; right += rec.i("right"); duration += rec.l("duration"); }
        return J.of("answer_count", "" + n, "right_count", "" + right, "duration", duration, "my_integral", "" + u.i("integral"));
    }

    /** QDR of the question at index of a list. */
    static J at(Db db, StubServer.Req r, List<J> qs, String empty) {
        if (qs.isEmpty()) throw fail(empty);
        int i = Math.min(qs.size() - 1, Math.max(0, r.i("index", 0)));
        List<String> ids = new ArrayList<>();
        for (J q : qs) ids.add(q.s("question_id"));
        return HomeworkApi.qdr(db, r.user, qs.get(i), qs.size(), i, ids);
    }

    static J comment(Db db, J c, J viewer) {
        return J.of("comment_id", c.s("comment_id"), "content", c.s("content"), "create_time", c.l("create_time"),
                "deletable", c.s("creator").equals(viewer.s("user_id")) ? 1 : 0, "user", db.up(db.users.get(c.s("creator")), viewer));
    }

    static int score(Db db, J u) {
        int n = 0;
        for (J rec : db.recordsOf(u, null)) if (rec.i("right") == 1 && !rec.s("source").startsWith("hw")) n++;
        return n;
    }

    /** Students of the same grade by self-study score. */
    static List<J> peers(Db db, J u) {
        List<J> l = new ArrayList<>();
        for (J o : db.users.values()) if (o.i("user_type") == 3 && o.i("grade_id") == u.i("grade_id")) l.add(o);
        l.sort((a, b) -> score(db, b) - score(db, a));
        return l;
    }

    /** {rank, score} of u among its peers. */
    static int[] rank(Db db, J u) {
        return new int[] {peers(db, u).indexOf(u) + 1, score(db, u)};
    }

    static J brief(J u) {
        return J.of("user_id", u.s("user_id"), "nick_name", u.s("nick_name"), "avatar_url", u.s("avatar_url"), "gender", u.s("gender"));
    }

    static J reward(Db db, J u, String kp, int difficulty) {
        int right = 0;
        for (J rec : db.recordsOf(u, kp))
            if (rec.i("right") == 1 && db.questions.get(rec.s("question_id")).i("difficulty") == difficulty) right++;
        return right >= 3 ? J.of("type", 1, "desc", "获得本难度奖杯", "tips", "继续挑战更高难度")
                : J.of("type", 0, "desc", "再答对 " + (3 - right) + " 题获得奖杯", "tips", "答对 3 题获得奖杯");
    }

    static List<J> filling(Db db, String kp) {
        List<J> l = new ArrayList<>();
        for (J q : db.questionsOf(kp)) if (q.i("type") == 4) l.add(q);
        return l;
    }
}
