/*
 * Server stand-in (stubs/server): mine/* — the "me" page counts, my questions/answers/topics/posts,
 * daily sign-in (beans), the sign-in calendar, the task box and the share callback's beans.
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineApi {

    static final int SIGN_BEANS = 5;

    static void install(StubServer s) {
        Db db = s.db;
        s.on("mine/index", r -> {
            J u = r.user;
            int questions = 0, answers = 0, topics = 0, posts = 0, notices = 0, chats = 0, missions = 0;
            for (J q : db.faqs.values()) if (q.s("creator").equals(r.uid())) questions++;
            for (J a : db.faqAnswers.values()) if (a.s("creator").equals(r.uid())) answers++;
            for (J t : db.topics.values()) if (t.s("creator").equals(r.uid())) topics++;
            for (J p : db.posts.values()) if (p.s("creator").equals(r.uid())) posts++;
            for (J n : db.notices) if (n.s("user_id").equals(r.uid()) && n.i("read") == 0) notices++;
            for (J m : db.messages) if (m.s("to").equals(r.uid()) && m.i("read") == 0) chats++;
            for (Object m : db.seed.list("missions")) if (!finished(db, u, (J) m)) missions++;
            return J.of("question_count", questions, "answer_count", answers, "topic_count", topics, "post_count", posts,
                    "notice_new", notices > 0 ? 1 : 0, "message_count", chats, "fans_count", db.fans(u).size(),
                    "follow_count", u.list("follows").size(), "user", db.up(u, u),
                    "invite", J.of("url", db.url("page/invite?title=邀请好友&text=邀请码 " + u.s("invite_code")),
                            "code", u.s("invite_code"), "invite_count", u.i("invite_count"), "title", "邀请好友",
                            "share_title", "一起来学习吧", "share_url", db.url("page/invite?title=邀请好友&text=邀请码 " + u.s("invite_code")),
                            "tip", "每邀请一位好友注册得 20 学豆"),
                    "mission_count", missions, "shopping_mall", J.of("url", db.url("shop/products")),
                    "like_tip", "给我们好评", "show_missionbox", 1);
        });
        s.on("mine/questions", r -> {
            String uid = r.has("user_id") ? r.s("user_id") : r.uid();
            List<J> mine = new ArrayList<>();
            for (J q : Db.newestFirst(db.faqs.values())) if (q.s("creator").equals(uid)) mine.add(q);
            List<J> out = new ArrayList<>();
            for (J q : Db.cursor(mine, r, "direct")) out.add(QaApi.myQuestion(db, q));
            return J.of("questions", out);
        });
        s.on("mine/answers", r -> {
            List<J> mine = new ArrayList<>();
            for (J a : Db.newestFirst(db.faqAnswers.values())) if (a.s("creator").equals(r.uid())) mine.add(a);
            List<J> out = new ArrayList<>();
            for (J a : Db.cursor(mine, r, "direct")) {
                J q = QaApi.myQuestion(db, db.faqs.get(a.s("question_id")));
                out.add(q.with("my_answer_id", a.s("answer_id"), "timestamp", a.s("timestamp")));
            }
            return J.of("questions", out);
        });
        s.on("mine/topics", r -> {
            String uid = r.has("user_id") ? r.s("user_id") : r.uid();
            List<J> mine = new ArrayList<>();
            for (J t : Db.newestFirst(db.topics.values())) if (t.s("creator").equals(uid)) mine.add(t);
            List<J> out = new ArrayList<>();
            for (J t : Db.cursor(mine, r, "direct")) {
                J g = db.groups.getOrDefault(t.s("group_id"), new J());
                J ct = db.ct(t, r.user);
                out.add(new J().pick(ct, "topic_id", "content", "picture_small_urls", "post_count", "create_time", "update_time", "timestamp")
                        .with("avg_score", Double.parseDouble(ct.s("avg_score")), "scorable", g.i("scorable"),
                                "group_name", g.isEmpty() ? db.classes.getOrDefault(t.s("clazz_id"), new J()).s("clazz_name") : g.s("name")));
            }
            return J.of("topics", out);
        });
        s.on("mine/posts", r -> {
            List<J> mine = new ArrayList<>();
            for (J p : Db.newestFirst(db.posts.values())) if (p.s("creator").equals(r.uid())) mine.add(p);
            List<J> out = new ArrayList<>();
            for (J p : Db.cursor(mine, r, "direct")) {
                J t = db.topics.get(p.s("topic_id"));
                J parent = db.posts.get(p.s("parent"));
                J quoted = parent != null ? parent : t;
                J g = db.groups.getOrDefault(t.s("group_id"), new J());
                out.add(J.of("post_id", p.s("post_id"), "user", db.up(r.user, r.user), "content", p.s("content"),
                        "score", p.i("score"), "create_time", p.s("create_time"), "update_time", p.s("update_time"),
                        "scorable", g.i("scorable"), "type", parent != null ? "reply" : "post", "quote", quoted.s("content"),
                        "quote_picture_urls", quoted.list("picture_urls"), "group_name", g.s("name"),
                        "topic_id", t.s("topic_id"), "reply_post_id", p.s("parent"), "timestamp", p.s("timestamp")));
            }
            return J.of("posts", out);
        });
        s.on("mine/sign", r -> sign(db, r.user).with("sign_info", J.write(weekInfo(r.user))));
        s.on("mine/mondaySign", r -> sign(db, r.user));
        s.on("mine/signininfo", r -> {
            Map<String, J> months = new LinkedHashMap<>();
            for (String d : r.user.<String>list("signed")) {
                String[] ymd = d.split("-");
                months.computeIfAbsent(ymd[0] + ymd[1], k -> J.of("year", Integer.parseInt(ymd[0]),
                        "month", Integer.parseInt(ymd[1]), "days", new ArrayList<>())).<Integer>list("days").add(Integer.parseInt(ymd[2]));
            }
            return J.of("count", r.user.list("signed").size(), "description", "每天签到得 " + SIGN_BEANS + " 学豆",
                    "pic_url", "", "signed", new ArrayList<>(months.values()));
        });
        s.on("mine/missionbox", r -> {
            List<J> info = new ArrayList<>();
            for (Object o : db.seed.list("mission_categories")) {
                J c = (J) o;
                J cat = J.of("name", c.s("name"), "category", c.i("category"));
                if (c.i("category") == 2) {
                    cat.put("missions", List.of(J.of("title", "本周签到", "info", "每天签到得 " + SIGN_BEANS + " 学豆", "sign_info", weekInfo(r.user))));
                } else {
                    List<J> ms = new ArrayList<>();
                    for (Object m : db.seed.list("missions")) {
                        J mission = (J) m;
                        if (mission.i("category") != c.i("category")) continue;
                        ms.add(new J().pick(mission, "type", "integral", "title", "info")
                                .with("finished", finished(db, r.user, mission) ? 1 : 0, "tip", finished(db, r.user, mission) ? "已完成" : "去完成"));
                    }
                    cat.put("missions", ms);
                }
                info.add(cat);
            }
            return J.of("description", "完成任务领取学豆，学豆可以在商城兑换礼品", "info", info);
        });
        s.on("mine/shareCallback", r -> {
            String key = r.s("type") + ":" + r.s("id") + ":" + Db.day(System.currentTimeMillis());
            List<String> shared = r.user.list("shared");
            if (!shared.contains(key)) {
                shared.add(key);
                r.user.add("integral", 2);
            }
            return J.of("integral", r.user.i("integral"));
        });
    }

    static J sign(Db db, J u) {
        String today = Db.day(System.currentTimeMillis());
        List<String> signed = u.list("signed");
        if (signed.contains(today)) throw fail("今天已经签到过了");
        signed.add(today);
        u.add("integral", SIGN_BEANS);
        return J.of("type", 1, "image_url", db.url("files/ad.png"), "msg", "签到成功，获得 " + SIGN_BEANS + " 学豆",
                "integral", u.l("integral"));
    }

    /** This week (Monday first): status 1 signed, 2 today and not signed yet, 0 otherwise. */
    static List<J> weekInfo(J u) {
        Calendar c = Calendar.getInstance();
        String today = Db.day(c.getTimeInMillis());
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        List<J> week = new ArrayList<>();
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (String name : names) {
            String d = Db.day(c.getTimeInMillis());
            int status = u.list("signed").contains(d) ? 1 : d.equals(today) ? 2 : 0;
            week.add(J.of("integral", "" + SIGN_BEANS, "status", status, "name", name));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    static boolean finished(Db db, J u, J mission) {
        String today = Db.day(System.currentTimeMillis());
        switch (mission.i("type")) {
            case 1: return u.list("signed").contains(today);
            case 7: {
                int n = 0;
                for (J rec : db.recordsOf(u, null)) if (rec.i("right") == 1 && Db.day(rec.l("time")).equals(today)) n++;
                return n >= 3;
            }
            case 2:
                for (J a : db.faqAnswers.values()) if (a.s("creator").equals(u.s("user_id")) && a.s("create_time").startsWith(today)) return true;
                return false;
            case 3: return u.s("user_code").matches("1\\d{10}");
            case 13: return !u.s("avatar_url").isEmpty() && !u.s("signature").isEmpty();
            case 9: return !u.list("follows").isEmpty();
            case 4: return u.o("pk").i("win") + u.o("pk").i("lost") + u.o("pk").i("draw") > 0;
            default: return false;
        }
    }
}
