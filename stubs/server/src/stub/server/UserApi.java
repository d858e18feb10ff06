/*
 * Server stand-in (stubs/server): user/* — verify codes, register, login (teachers refused with
 * error_code 1), third-party login, password and phone changes, profile (fields and avatar upload),
 * other users' pages, follow/fans, black list, notices and their read marks, the welcome data.
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class UserApi {

    static void install(StubServer s) {
        Db db = s.db;
        s.open("user/getVerifyCode", r -> {
            String phone = phone(r.s("user_code"));
            if (db.byPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
            db.code("reg", phone);
            return J.of("user_type", "3");
        });
        s.open("user/register", r -> {
            String phone = phone(r.s("user_code"));
            if (db.byPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
            db.checkCode("reg", phone, r.s("verify_code"));
            if (r.s("passwd").length() < 6) throw fail("密码至少 6 位");
            String nick = r.need("nick_name", "请填写昵称");
            J u = newUser(db, phone, r.s("passwd"), nick);
            u.put("real_name", r.s("real_name"));
            for (J inviter : db.users.values())
                if (!r.s("invitor_code").isEmpty() && inviter.s("invite_code").equalsIgnoreCase(r.s("invitor_code"))) {
                    inviter.add("integral", 20).add("invite_count", 1);
                    u.add("integral", 10);
                }
            r.login(u);
            return db.userInfo(u);
        });
        s.open("user/login", r -> {
            String account = r.need("user_code", "请输入帐号");
            J u = db.byPhone(account);
            if (u == null) u = db.users.get(account);
            if (u == null || !u.s("passwd").equals(r.s("passwd"))) throw fail("帐号或密码错误");
            if (u.i("user_type") == 1) throw StubServer.code(1, "老师帐号无法登录学生端");
            r.login(u);
            return db.userInfo(u);
        });
        s.open("user/login3rd", r -> {
            String key = r.need("otype", "登录方式错误") + ":" + r.need("data", "授权失败");
            J u = null;
            for (J o : db.users.values()) if (key.equals(o.s("oauth_key"))) u = o;
            if (u == null) {
                u = newUser(db, "", "", "用户" + (1000 + db.users.size()));
                u.with("oauth", 1, "oauth_key", key);
            }
            r.login(u);
            return db.userInfo(u);
        });
        s.open("user/getForgotPwVerifyCode", r -> {
            String phone = phone(r.s("user_code"));
            J u = db.byPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            db.code("pwd", phone);
            return J.of("user_type", u.s("user_type"));
        });
        s.open("user/passwordUpdate", r -> {
            String phone = phone(r.s("user_code"));
            J u = db.byPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            db.checkCode("pwd", phone, r.s("verify_code"));
            if (r.s("passwd").length() < 6) throw fail("密码至少 6 位");
            u.put("passwd", r.s("passwd"));
            return new J();
        });
        s.on("user/getMobileUpdateVerifyCode", r -> {
            String phone = phone(r.s("mobile"));
            J owner = db.byPhone(phone);
            if (owner != null && owner != r.user) throw fail("该手机号已被其他帐号绑定");
            db.code("mob", phone);
            return new J();
        });
        s.on("user/mobileUpdate", r -> {
            String phone = phone(r.s("mobile"));
            J owner = db.byPhone(phone);
            if (owner != null && owner != r.user) throw fail("该手机号已被其他帐号绑定");
            db.checkCode("mob", phone, r.s("verify_code"));
            if (r.s("passwd").length() < 6) throw fail("密码至少 6 位");
            r.user.with("user_code", phone, "passwd", r.s("passwd"));
            return new J();
        });
        s.on("user/updateNickName", r -> {
            r.user.put("nick_name", r.need("nick_name", "请填写昵称"));
            return new J();
        });
        s.on("user/update", r -> {
            J u = r.user;
            for (String k : new String[] {"nick_name", "real_name", "gender", "region_id", "clazz_name"})
                if (r.has(k)) u.put(k, r.s(k));
            if (r.p.containsKey("signature")) u.put("signature", r.s("signature"));
            if (r.has("school_id")) {
                if (!db.schools.containsKey(r.s("school_id"))) throw fail("学校不存在");
                u.put("school_id", r.s("school_id"));
            }
            List<String> avatar = r.saveFiles("avatar_file");
            if (!avatar.isEmpty()) u.put("avatar_url", avatar.get(0));
            return db.userInfo(u);
        });
        s.open("user/welcome", r -> {
            J ad = db.seed.o("ad");
            // The ad counts as read once it was delivered to this user (the app then shows it once).
            int read = r.user == null ? 0 : r.user.i("ad_read");
            if (r.user != null) r.user.put("ad_read", 1);
            J view = J.of("image_url", db.url(ad.s("image_url")), "read", read, "countdown", ad.l("countdown"),
                    "type", ad.s("type"), "subtype", ad.s("subtype"), "title", ad.s("title"));
            List<Object> ids = r.user == null ? new ArrayList<>() : r.user.list("clazz_ids");
            return J.of("ad", view, "banner", view, "image_url", db.url(ad.s("image_url")), "clazz_ids", ids,
                    "has_clazz", ids.isEmpty() ? 0 : 1);
        });
        s.on("user/info", r -> {
            J u = r.has("user_id") ? db.user(r.s("user_id")) : r.user;
            int questions = 0, topics = 0;
            for (J q : db.faqs.values()) if (q.s("creator").equals(u.s("user_id"))) questions++;
            for (J t : db.topics.values()) if (t.s("creator").equals(u.s("user_id"))) topics++;
            J pk = u.o("pk");
            List<J> days = new ArrayList<>();
            for (J rec : db.recordsOf(u, null)) {
                String day = Db.day(rec.l("time"));
                if (days.isEmpty() || !days.get(0).s("date").equals(day)) days.add(0, J.of("date", day, "message", new ArrayList<>()));
                days.get(0).<String>list("message").add((rec.i("right") == 1 ? "答对了 " : "答错了 ") + db.questions.get(rec.s("question_id")).s("content"));
            }
            return J.of("basic", db.up(u, r.user),
                    "friends", J.of("follow_count", u.list("follows").size(), "fans_count", db.fans(u).size(),
                            "is_blank_user", r.user.list("blacks").contains(u.s("user_id")) ? 1 : 0,
                            "has_follow", db.focusState(r.user, u)),
                    "community", J.of("question_count", "" + questions, "topic_count", "" + topics),
                    "self_study", J.of("desc", "已答题 " + db.recordsOf(u, null).size() + " 道", "is_certify", 1, "message", days),
                    "1v1", J.of("desc", "胜 " + pk.i("win") + " 负 " + pk.i("lost") + " 平 " + pk.i("draw"),
                            "is_certify", pk.i("certified"),
                            "challenge", J.of("status", pk.i("certified") == 1 && u != r.user ? 1 : 0,
                                    "info", pk.i("certified") == 1 ? "向 TA 发起挑战" : "TA 还没有报名")));
        });
        s.on("user/focus", r -> {
            J other = db.user(r.need("other_id", "用户不存在"));
            if (other == r.user) throw fail("不能关注自己");
            List<String> follows = r.user.list("follows");
            if (r.i("type", 1) == 1) {
                if (!follows.contains(other.s("user_id"))) {
                    follows.add(other.s("user_id"));
                    db.notify(other.s("user_id"), "system_notice", J.of("title", "新粉丝",
                            "content", r.user.s("nick_name") + " 关注了你", "s", 0, "id", r.uid()));
                }
            } else {
                follows.remove(other.s("user_id"));
            }
            return J.of("focus_count", follows.size(), "focus_state", db.focusState(r.user, other));
        });
        s.on("user/focusOrFanList", r -> {
            J u = r.has("user_id") ? db.user(r.s("user_id")) : r.user;
            List<J> list = new ArrayList<>();
            if (r.i("type", 1) == 2) list = db.fans(u);
            else for (String id : u.<String>list("follows")) list.add(db.user(id));
            List<J> out = new ArrayList<>();
            for (J o : Db.slice(list, r)) out.add(db.up(o, r.user));
            return J.of("user_list", out, "focus_count", u.list("follows").size(), "fan_count", db.fans(u).size());
        });
        s.on("user/joinBlackList", r -> {
            J other = db.user(r.need("user_id", "用户不存在"));
            List<String> blacks = r.user.list("blacks");
            blacks.remove(other.s("user_id"));
            if (r.i("cancel", 0) == 0) {
                blacks.add(other.s("user_id"));
                r.user.<String>list("follows").remove(other.s("user_id"));
            }
            return J.of("is_blank_user", blacks.contains(other.s("user_id")) ? 1 : 0);
        });
        s.on("user/notices", r -> {
            List<String> types = Arrays.asList(r.s("content_types").split(","));
            List<J> mine = new ArrayList<>();
            for (J n : db.notices) if (n.s("user_id").equals(r.uid()) && types.contains(n.s("content_type"))) mine.add(0, n);
            List<J> out = new ArrayList<>();
            for (J n : Db.cursor(mine, r, "direct")) {
                J v = new J().pick(n, "notice_id", "content_type", "create_time", "timestamp", "read");
                v.put("extras", n.o("extras"));
                out.add(v);
            }
            return J.of("notices", out, "is_followed", 0);
        });
        s.on("user/noticeRead", r -> {
            String id = r.has("ids[0]") ? r.s("ids[0]") : r.s("ids");
            for (J n : db.notices) if (n.s("notice_id").equals(id) && n.s("user_id").equals(r.uid())) n.put("read", 1);
            return new J();
        });
        s.on("user/noticeReadAll", r -> {
            List<String> types = Arrays.asList(r.s("content_types").split(","));
            for (J n : db.notices) if (n.s("user_id").equals(r.uid()) && types.contains(n.s("content_type"))) n.put("read", 1);
            return new J();
        });
    }

    static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return phone;
    }

    static J newUser(Db db, String phone, String passwd, String nick) {
        String id = db.id("u");
        J u = J.of("user_id", id, "user_code", phone, "passwd", passwd, "user_type", 3, "nick_name", nick, "real_name", "",
                "gender", "M", "school_id", "", "clazz_ids", new ArrayList<>(), "integral", 0, "signature", "",
                "avatar_url", "", "follows", new ArrayList<>(), "blacks", new ArrayList<>(), "signed", new ArrayList<>(),
                "invite_code", "I" + id.toUpperCase(), "pk", J.of("integral", 1000, "win", 0, "lost", 0, "draw", 0, "certified", 0));
        db.users.put(id, u);
        return u;
    }
}
