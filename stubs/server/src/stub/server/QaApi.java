/*
 * Server stand-in (stubs/server): classmates' Q&A — question/* (list with filters, ask with a
 * picture and a bean reward, answers, adopt an answer: the reward goes to the answerer, index and
 * zone menu), answer/* (each answerer's thread with the asker: list, detail, reply with a picture)
 * and photoQuestion/* (search by photo: a picture that looks like a stored question's picture finds it;
 * the search history, delete one, clear).
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

final class QaApi {

    static void install(StubServer s) {
        Db db = s.db;
        s.on("question/list", r -> {
            List<J> out = new ArrayList<>();
            for (J q : Db.newestFirst(db.faqs.values())) {
                int status = r.i("status", 0);
                boolean resolved = !q.s("accepted").isEmpty();
                if (status == 1 && !resolved || status == 2 && resolved) continue;
                if (r.i("grade", 0) != 0 && !q.s("grade").equals(r.s("grade"))) continue;
                if (r.i("subject", 0) != 0 && !q.s("subject").equals(r.s("subject"))) continue;
                if (r.s("zone").equals("2") && !q.s("zone").equals("2")) continue;
                if (r.has("book_id") && !r.s("book_id").equals("0") && !q.s("book_id").equals(r.s("book_id"))) continue;
                out.add(q);
            }
            List<J> page = new ArrayList<>();
            for (J q : Db.slice(out, r)) page.add(qq(db, q, r.user));
            J ad = db.seed.o("ad");
            return J.of("questions", page, "banner", J.of("image_url", db.url(ad.s("image_url")), "read", 0, "countdown", 0L,
                    "type", ad.s("type"), "subtype", ""), "short_answer_list", partTimer(r.user) ? db.seed.list("short_answers") : List.of(),
                    "is_part_timer", partTimer(r.user) ? 1 : 0, "is_followed", 0);
        });
        s.on("question/add", r -> {
            String content = r.s("content");
            List<String> pics = r.saveFiles("picture_files");
            if (content.isEmpty() && pics.isEmpty()) throw fail("请描述你的问题");
            if (r.i("subject", 0) == 0) throw fail("请选择科目");
            int reward = Math.max(0, r.i("reward", 0));
            if (reward > r.user.i("integral")) throw fail("学豆不足");
            r.user.add("integral", -reward);
            long t = db.tick();
            J q = J.of("question_id", db.id("fq"), "creator", r.uid(), "grade", r.s("grade"), "subject", r.s("subject"),
                    "zone", r.s("zone"), "book_id", r.s("book_id"), "reward", reward, "content", content, "picture_urls", pics,
                    "create_time", Db.time(t), "timestamp", "" + t, "accepted", "");
            db.faqs.put(q.s("question_id"), q);
            return J.of("integral", r.user.i("integral"), "question_id", q.s("question_id"));
        });
        s.on("question/answer", r -> {
            J q = faq(db, r.s("question_id"));
            List<J> out = new ArrayList<>();
            for (J a : Db.slice(threads(db, q), r)) {
                J first = firstReply(db, a);
                out.add(J.of("answer_id", a.s("answer_id"), "picture_url", first.s("picture_url"), "picture_small_url", first.s("picture_url"),
                        "content", first.s("content"), "create_time", a.s("create_time"), "creator", db.up(db.users.get(a.s("creator")), r.user)));
            }
            return J.of("answer_id", myThread(db, q, r.user), "answers", out, "is_followed", 0);
        });
        s.on("question/acceptAnswer", r -> {
            J q = faq(db, r.s("question_id"));
            if (!q.s("creator").equals(r.uid())) throw fail("只有提问者可以采纳答案");
            if (!q.s("accepted").isEmpty()) throw fail("已经采纳过答案了");
            J a = db.faqAnswers.get(r.s("answer_id"));
            if (a == null || !a.s("question_id").equals(q.s("question_id"))) throw fail("答案不存在");
            a.put("isAccept", 1);
            q.put("accepted", a.s("answer_id"));
            J answerer = db.users.get(a.s("creator"));
            answerer.add("integral", q.i("reward")).add("is_accepted", 1);
            db.notify(answerer.s("user_id"), "answer_accept", J.of("title", r.user.s("nick_name") + " 采纳了你的回答",
                    "content", firstReply(db, a).s("content"), "quote", q.s("content"), "action_user", db.up(r.user, answerer),
                    "id", a.s("answer_id"), "answer_id", a.s("answer_id"), "quote_picture_small_urls", q.list("picture_urls")));
            return new J();
        });
        s.on("question/index", r -> J.of("menu_version", "1", "tbz_certified", r.user.s("school_id").isEmpty() ? 0 : 1,
                // the client reads the two swapped: the 全拼 entry is textbook_zone's
                "common_zone", J.of("title", "同步", "info", "按教材提问"),
                "textbook_zone", J.of("title", "全拼", "info", "全国同学互帮互助"),
                "ask_tip", "描述清楚题目，悬赏学豆更快得到回答", "is_part_timer", partTimer(r.user) ? 1 : 0));
        s.on("question/menu", r -> J.of("common_zone", zoneMenu(db), "textbook_zone", zoneMenu(db)));
        s.on("answer/list", r -> {
            J q = faq(db, r.s("question_id"));
            List<J> out = new ArrayList<>();
            for (J a : Db.slice(threads(db, q), r)) {
                J first = firstReply(db, a);
                out.add(J.of("answer_id", a.s("answer_id"), "question_id", q.s("question_id"), "picture_url", first.s("picture_url"),
                        "content", first.s("content"), "isAccept", a.i("isAccept"), "create_time", a.s("create_time"),
                        "update_time", a.s("create_time"), "creator", db.up(db.users.get(a.s("creator")), r.user)));
            }
            return J.of("my_answer_id", myThread(db, q, r.user), "answers", out, "question", qq(db, q, r.user), "is_followed", 0);
        });
        s.on("answer/detail", r -> {
            J known = db.faqAnswers.get(r.s("answer_id"));
            J q = faq(db, r.s("question_id").isEmpty() && known != null ? known.s("question_id") : r.s("question_id"));
            String answerId = r.has("answer_id") ? r.s("answer_id") : myThread(db, q, r.user);
            List<J> msgs = new ArrayList<>();
            for (J m : db.faqReplies) if (m.s("answer_id").equals(answerId) && !answerId.isEmpty()) msgs.add(0, m);
            List<J> page = Db.cursor(msgs, r, "direct");
            if (!r.s("order").equals("-1")) Collections.reverse(page);
            List<J> out = new ArrayList<>();
            for (J m : page)
                out.add(J.of("answer_id", m.s("answer_id"), "reply_id", m.s("reply_id"), "picture_url", m.s("picture_url"),
                        "picture_small_url", m.s("picture_url"), "content", m.s("content"), "timestamp", m.s("timestamp"),
                        "create_time", m.s("create_time"), "creator", db.up(db.users.get(m.s("creator")), r.user)));
            return J.of("answers", out, "question", qq(db, q, r.user), "answer_id", answerId);
        });
        s.on("answer/reply", r -> {
            J q = faq(db, r.s("question_id"));
            String content = r.s("content");
            List<String> pics = r.saveFiles("picture_file");
            if (content.isEmpty() && pics.isEmpty()) throw fail("请输入内容");
            J a = db.faqAnswers.get(r.s("answer_id"));
            if (a == null) {
                if (q.s("creator").equals(r.uid())) throw fail("不能回答自己的问题");
                String mine = myThread(db, q, r.user);
                a = mine.isEmpty() ? null : db.faqAnswers.get(mine);
                if (a == null) {
                    long t = db.tick();
                    a = J.of("answer_id", db.id(""), "question_id", q.s("question_id"), "creator", r.uid(), "isAccept", 0,
                            "create_time", Db.time(t), "timestamp", "" + t);
                    db.faqAnswers.put(a.s("answer_id"), a);
                }
            } else if (!a.s("creator").equals(r.uid()) && !q.s("creator").equals(r.uid())) {
                throw fail("只能在自己的问答里追问");
            }
            long t = db.tick();
            J m = J.of("reply_id", db.id("fr"), "answer_id", a.s("answer_id"), "creator", r.uid(), "content", content,
                    "picture_url", pics.isEmpty() ? "" : pics.get(0), "create_time", Db.time(t), "timestamp", "" + t);
            db.faqReplies.add(m);
            String to = r.uid().equals(q.s("creator")) ? a.s("creator") : q.s("creator");
            boolean first = firstReply(db, a) == m;
            db.notify(to, first ? "question_answer" : "answer_reply", J.of("title", r.user.s("nick_name") + (first ? " 回答了你的问题" : " 追问了你"),
                    "content", content, "quote", q.s("content"), "action_user", db.up(r.user, db.users.get(to)),
                    "id", a.s("answer_id"), "answer_id", a.s("answer_id"), "quote_picture_small_urls", q.list("picture_urls")));
            return J.of("reply_id", m.s("reply_id"), "answer_id", a.s("answer_id"), "picture_url", m.s("picture_url"),
                    "picture_small_url", m.s("picture_url"), "content", content, "create_time", m.s("create_time"),
                    "creator", db.up(r.user, r.user));
        });
        s.on("photoQuestion/search", r -> {
            StubServer.Upload pic = null;
            for (StubServer.Upload u : r.files.values()) if (u.data.length > 0) pic = u;
            if (pic == null) throw fail("请选择图片");
            List<String> found = new ArrayList<>();
            int[] mine = thumb(pic.data);
            for (J q : db.faqs.values())
                for (String url : q.strs("picture_urls")) {
                    StubServer.Upload stored = db.files.get(url.substring(url.lastIndexOf('/') + 1));
                    if (stored != null && same(thumb(stored.data), mine)) found.add(db.url("page/faq?id=" + q.s("question_id")));
                }
            String url = db.saveFile(pic);
            byte[] small = small(pic.data);
            String smallUrl = small == null ? url : db.saveFile(new StubServer.Upload(pic.field, "small.jpg", "image/jpeg", small));
            J h = J.of("id", db.id("ph"), "user_id", r.uid(), "picture_url", url, "picture_small_url", smallUrl,
                    "create_time", System.currentTimeMillis(), "question_urls", found);
            db.photoHistory.add(0, h);
            return history(h);
        });
        s.on("photoQuestion/history", r -> {
            List<J> mine = new ArrayList<>();
            for (J h : db.photoHistory) if (h.s("user_id").equals(r.uid())) mine.add(history(h));
            return J.of("histories", Db.slice(mine, r));
        });
        s.on("photoQuestion/delete", r -> {
            if (!db.photoHistory.removeIf(h -> h.s("id").equals(r.s("id")) && h.s("user_id").equals(r.uid()))) throw fail("记录不存在");
            return new J();
        });
        s.on("photoQuestion/deleteAll", r -> {
            db.photoHistory.removeIf(h -> h.s("user_id").equals(r.uid()));
            return new J();
        });
    }

    /** A picture as 16x16 grey levels, or null when it can't be decoded. */
    static int[] thumb(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) return null;
            BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, 16, 16, null);
            g.dispose();
            return small.getRaster().getPixels(0, 0, 16, 16, (int[]) null);
        } catch (IOException e) {
            return null;
        }
    }

    /** The picture at 120 pixels wide, as a JPEG, or null when it can't be decoded. */
    static byte[] small(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) return null;
            int h = Math.max(1, img.getHeight() * 120 / img.getWidth());
            BufferedImage out = new BufferedImage(120, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.drawImage(img, 0, 0, 120, h, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "jpg", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The same picture, though scaled or encoded again: grey levels 20 apart at most on average. */
    static boolean same(int[] a, int[] b) {
        if (a == null || b == null) return false;
        long d = 0;
        for (int i = 0; i < a.length; i++) d += Math.abs(a[i] - b[i]);
        return d / a.length <= 20;
    }

    /** A part-timer (陪练) answers questions and has the quick answers (short_answer_list, JSON text of an array). */
    static boolean partTimer(J u) {
        return u.i("part_timer") == 1;
    }

    static J history(J h) {
        return new J().pick(h, "id", "picture_url", "picture_small_url", "create_time", "question_urls");
    }

    static J faq(Db db, String id) {
        J q = db.faqs.get(id);
        if (q == null) throw fail("问题不存在");
        return q;
    }

    static List<J> threads(Db db, J q) {
        List<J> l = new ArrayList<>();
        for (J a : db.faqAnswers.values()) if (a.s("question_id").equals(q.s("question_id"))) l.add(a);
        l.sort((x, y) -> y.i("isAccept") - x.i("isAccept"));
        return l;
    }

    static String myThread(Db db, J q, J u) {
        for (J a : threads(db, q)) if (a.s("creator").equals(u.s("user_id"))) return a.s("answer_id");
        return "";
    }

    static J firstReply(Db db, J a) {
        for (J m : db.faqReplies) if (m.s("answer_id").equals(a.s("answer_id"))) return m;
        return new J();
    }

    /** QQ */
    static J qq(Db db, J q, J viewer) {
        return myQuestion(db, q).with("update_time", q.s("create_time"), "picture_small_urls", q.list("picture_urls"),
                "creator", db.up(db.users.get(q.s("creator")), viewer));
    }

    static J myQuestion(Db db, J q) {
        return J.of("question_id", q.s("question_id"), "grade", q.s("grade"), "create_time", q.s("create_time"),
                "timestamp", q.s("timestamp"), "subject", q.s("subject"), "picture_urls", q.list("picture_urls"),
                "reward", q.i("reward"), "content", q.s("content"), "answer_num", threads(db, q).size(),
                "isResolved", q.s("accepted").isEmpty() ? 0 : 1);
    }

    /** ZONEMENU from the grades and subjects. */
    static J zoneMenu(Db db) {
        List<J> grades = new ArrayList<>();
        List<J> subjects = new ArrayList<>(List.of(J.of("id", "0", "name", "全部")));
        for (J sub : db.subjects.values()) subjects.add(J.of("id", sub.s("subject_id"), "name", sub.s("subject_name")));
        grades.add(J.of("id", "0", "name", "全部", "subjects", List.of(J.of("id", "0", "name", "全部"))));
        for (J g : db.grades.values()) grades.add(J.of("id", g.s("grade_id"), "name", g.s("grade_name"), "subjects", subjects));
        return J.of("status", List.of(J.of("id", "0", "name", "全部"), J.of("id", "2", "name", "待回答"), J.of("id", "1", "name", "已解决")),
                "grade", grades);
    }
}
