/*
 * Server stand-in (stubs/server): friend/* — match phone contacts and third-party (Weibo) accounts
 * against registered users, keyword search, and the recommended groups (same class, same school,
 * fans not followed back).
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

final class FriendApi {

    static final String[] GROUPS = {"", "同班同学", "同校同学", "关注了你的人"};

    static void install(StubServer s) {
        Db db = s.db;
        s.on("friend/searchContacts", r -> {
            List<J> out = new ArrayList<>();
            Object contacts = r.json("contacts");
            if (contacts instanceof List)
                for (Object o : (List<?>) contacts) {
                    if (!(o instanceof J)) continue;
                    J c = (J) o, u = db.byPhone(c.s("mobile").replaceAll("[^0-9]", ""));
                    if (u == r.user) continue;
                    out.add(J.of("mobile", c.s("mobile"), "name", c.s("name")).plus(item(db, u, r.user)));
                }
            return J.of("contacts", out);
        });
        s.on("friend/matchWeibo", r -> {
            List<J> out = new ArrayList<>();
            for (J u : db.users.values())
                if (u != r.user && u.i("oauth") == 1)
                    out.add(J.of("uid", u.s("oauth_key"), "profile_image_url", u.s("avatar_url"), "screen_name", u.s("nick_name"))
                            .plus(item(db, u, r.user)));
            return J.of("contacts", out);
        });
        s.on("friend/search", r -> {
            String k = r.s("keyword");
            List<J> found = new ArrayList<>();
            for (J u : db.users.values())
                if (u != r.user && u.i("user_type") == 3 && !k.isEmpty()
                        && (u.s("nick_name").contains(k) || u.s("real_name").contains(k) || u.s("user_code").equals(k)))
                    found.add(J.of("mobile", "", "name", u.s("real_name")).plus(item(db, u, r.user)));
            return J.of("users", Db.slice(found, r));
        });
        s.on("friend/index", r -> {
            List<J> groups = new ArrayList<>();
            for (int type = 1; type < GROUPS.length; type++) {
                List<J> users = new ArrayList<>();
                for (J u : recommend(db, r.user, type)) if (users.size() < 4) users.add(db.up(u, r.user));
                if (!users.isEmpty()) groups.add(J.of("title", GROUPS[type], "more", "更多", "type", type, "users", users));
            }
            return J.of("recommends", groups, "follow_count", r.user.list("follows").size(), "fans_count", db.fans(r.user).size());
        });
        s.on("friend/recommend", r -> {
            List<J> out = new ArrayList<>();
            for (J u : Db.slice(recommend(db, r.user, r.i("type", 1)), r)) out.add(db.up(u, r.user));
            return J.of("users", out);
        });
    }

    static J item(Db db, J u, J viewer) {
        if (u == null) return J.of("user_id", "", "focus_state", -1, "nick_name", "", "avatar_url", "", "school_cname", "");
        return J.of("user_id", u.s("user_id"), "focus_state", db.focusState(viewer, u), "nick_name", u.s("nick_name"),
                "avatar_url", u.s("avatar_url"), "school_cname", db.schoolName(u));
    }

    /** Students not yet followed: 1 same class, 2 same school, 3 fans not followed back. */
    static List<J> recommend(Db db, J me, int type) {
        List<J> out = new ArrayList<>();
        for (J u : db.users.values()) {
            if (u == me || u.i("user_type") != 3 || db.follows(me, u) || me.list("blacks").contains(u.s("user_id"))) continue;
            boolean sameClass = false;
            for (Object c : u.list("clazz_ids")) sameClass |= me.list("clazz_ids").contains(c);
            if (type == 1 ? sameClass : type == 2 ? !u.s("school_id").isEmpty() && u.s("school_id").equals(me.s("school_id"))
                    : db.follows(u, me)) out.add(u);
        }
        return out;
    }
}
