/*
 * Server stand-in (stubs/server): the community — group/* (circles and school bars: home, follow,
 * topic lists, info), topic/* (posts, delete, pin, best, publish with a picture), post/* (reply with
 * a score and pictures, replies within a reply, delete) and bar/* (my bars, search, daily sign-in,
 * achievements). A posted topic is listed in its group; replies notify the author.
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommunityApi {

    static void install(StubServer s) {
        Db db = s.db;
        s.on("group/index", r -> {
            List<J> mine = new ArrayList<>();
            Map<String, J> more = new LinkedHashMap<>();
            for (J g : db.groups.values()) {
                if (followed(g, r.user)) mine.add(groupItem(db, g, r.user));
                else more.computeIfAbsent(g.s("category"), k -> J.of("category", k, "groups", new ArrayList<>()))
                        .<J>list("groups").add(groupItem(db, g, r.user));
            }
            J ad = db.seed.o("ad");
            List<J> books = new ArrayList<>();
            for (Object id : r.user.list("textbooks")) {
                J t = db.textbooks.get(J.str(id));
                if (t != null) books.add(J.of("id", t.s("textbook_id"), "name", t.s("textbook_name")));
            }
            return J.of("banner", J.of("image_url", db.url(ad.s("image_url")), "read", 0, "countdown", ad.l("countdown"),
                    "type", ad.s("type"), "subtype", ad.s("subtype")), "myfollows", mine, "more", new ArrayList<>(more.values()), "books", books);
        });
        s.on("group/follow", r -> {
            J g = group(db, r.s("group_id"));
            List<String> followers = g.list("followers");
            followers.remove(r.uid());
            if (r.i("cancel", 0) == 0) followers.add(r.uid());
            int mine = 0;
            for (J o : db.groups.values()) if (followed(o, r.user)) mine++;
            return J.of("follower_count", "" + followers.size(), "user_follow_count", "" + mine);
        });
        s.on("group/topics", r -> {
            J g = group(db, r.s("group_id"));
            return topicList(db, r, g, null);
        });
        s.on("group/info", r -> {
            J g = group(db, r.s("group_id"));
            String today = Db.day(System.currentTimeMillis());
            int signins = 0, topics = 0;
            for (String sgn : g.<String>list("signins")) if (sgn.endsWith(":" + today)) signins++;
            for (J t : db.topics.values()) if (t.s("group_id").equals(g.s("group_id")) && t.s("create_time").startsWith(today)) topics++;
            List<J> masters = new ArrayList<>();
            for (String m : g.<String>list("masters")) masters.add(db.up(db.users.get(m), r.user));
            J info = groupInfo(db, g, r.user);
            info.remove("recommend_tip");
            info.put("create_time", info.s("create_time"));
            info.put("update_time", info.s("update_time"));
            return J.of("group", info, "today_signin_count", signins, "today_topic_count", topics, "masters", masters);
        });
        s.on("topic/posts", r -> {
            J t = topic(db, r.s("topic_id"));
            List<J> posts = new ArrayList<>();
            for (J p : page(db.postsOf(t.s("topic_id"), ""), r)) posts.add(db.pp(p, r.user));
            return detail(db, t, r.user, posts);
        });
        s.on("topic/delete", r -> {
            J t = topic(db, r.s("topic_id"));
            if (!t.s("creator").equals(r.uid()) && !manager(db, t, r.user)) throw fail("只能删除自己发的话题");
            db.topics.remove(t.s("topic_id"));
            db.posts.values().removeIf(p -> p.s("topic_id").equals(t.s("topic_id")));
            return new J();
        });
        s.on("topic/setTop", r -> mark(db, r, "top", "置顶"));
        s.on("topic/setBest", r -> mark(db, r, "best", "加精"));
        s.on("topic/add", r -> {
            J g = group(db, r.s("group_id"));
            if (g.i("permission") == 0) throw fail("本吧暂不允许发帖");
            return publish(db, r, g.s("group_id"), "", g.i("scorable") == 1);
        });
        s.on("post/add", r -> {
            J t = topic(db, r.s("topic_id"));
            String content = r.s("content");
            List<String> pics = r.saveFiles("picture_files");
            if (content.isEmpty() && pics.isEmpty()) throw fail("请输入回复内容");
            J g = db.groups.getOrDefault(t.s("group_id"), new J());
            int score = g.i("scorable") == 1 ? Math.max(0, Math.min(5, r.i("score", 0))) : 0;
            J p = db.addPost(t, r.uid(), content, score, pics, null, db.tick());
            r.user.add("integral", 1);
            notifyReply(db, t, null, p, r.user);
            return detail(db, t, r.user, List.of(db.pp(p, r.user)));
        });
        s.on("post/replies", r -> {
            J p = post(db, r.s("post_id"));
            List<J> replies = new ArrayList<>();
            for (J c : page(db.postsOf(p.s("topic_id"), p.s("post_id")), r)) replies.add(db.pp(c, r.user));
            return detail(db, db.topics.get(p.s("topic_id")), r.user, replies).with("reply_post", db.pp(p, r.user));
        });
        s.on("post/reply", r -> {
            J parent = post(db, r.s("reply_post_id"));
            String content = r.need("content", "请输入回复内容");
            J t = db.topics.get(parent.s("topic_id"));
            J p = db.addPost(t, r.uid(), content, 0, new ArrayList<>(), parent, db.tick());
            notifyReply(db, t, parent, p, r.user);
            return detail(db, t, r.user, List.of(db.pp(p, r.user))).with("reply_post", db.pp(parent, r.user));
        });
        s.on("post/delete", r -> {
            J p = post(db, r.s("post_id"));
            if (!p.s("creator").equals(r.uid()) && !manager(db, db.topics.get(p.s("topic_id")), r.user)) throw fail("只能删除自己的回复");
            db.posts.values().removeIf(o -> o == p || o.s("parent").equals(p.s("post_id")));
            return new J();
        });
        s.on("bar/index", r -> {
            List<J> mine = new ArrayList<>(), rec = new ArrayList<>();
            for (J g : db.groups.values()) {
                if (g.i("bar") != 1) continue;
                if (followed(g, r.user)) mine.add(groupInfo(db, g, r.user));
                else rec.add(groupInfo(db, g, r.user).with("recommend_tip",
                        g.s("school_id").equals(r.user.s("school_id")) ? "你的学校" : "热门贴吧"));
            }
            return J.of("myfollows", mine.size() > 4 ? mine.subList(0, 4) : mine, "recommends", rec, "has_more", mine.size() > 4 ? 1 : 0);
        });
        s.on("bar/moreFollows", r -> {
            List<J> mine = new ArrayList<>();
            for (J g : db.groups.values()) if (g.i("bar") == 1 && followed(g, r.user)) mine.add(groupInfo(db, g, r.user));
            return J.of("myfollows", Db.slice(mine, r));
        });
        s.on("bar/search", r -> {
            String k = r.s("keyword");
            List<J> found = new ArrayList<>();
            for (J g : db.groups.values())
                if (!k.isEmpty() && (g.s("name").contains(k) || db.schools.getOrDefault(g.s("school_id"), new J()).s("school_name").contains(k))) {
                    J info = groupInfo(db, g, r.user);
                    info.remove("recommend_tip");
                    found.add(info.with("create_time", info.s("create_time"), "update_time", info.s("update_time")));
                }
            return J.of("groups", Db.slice(found, r));
        });
        s.on("bar/sign", r -> {
            J g = group(db, r.s("group_id"));
            if (!followed(g, r.user)) throw fail("关注本吧后才能签到");
            String key = r.uid() + ":" + Db.day(System.currentTimeMillis());
            if (g.list("signins").contains(key)) throw fail("今天已经签到过了");
            g.<String>list("signins").add(key);
            r.user.add("integral", 1);
            return J.of("integral", r.user.i("integral"));
        });
        s.on("bar/achievements", r -> {
            J g = group(db, r.s("group_id"));
            Map<String, int[]> days = new LinkedHashMap<>();
            for (String sgn : g.<String>list("signins"))
                if (sgn.startsWith(r.uid() + ":")) days.computeIfAbsent(sgn.substring(sgn.indexOf(':') + 1), k -> new int[3])[0]++;
            for (J t : db.topics.values())
                if (t.s("group_id").equals(g.s("group_id")) && t.s("creator").equals(r.uid()))
                    days.computeIfAbsent(t.s("create_time").substring(0, 10), k -> new int[3])[1]++;
            for (J p : db.posts.values())
                if (p.s("creator").equals(r.uid()) && g.s("group_id").equals(db.topics.get(p.s("topic_id")).s("group_id")))
                    days.computeIfAbsent(p.s("create_time").substring(0, 10), k -> new int[3])[2]++;
            List<J> list = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            String monday = Db.day(c.getTimeInMillis());
            int week = 0;
            for (Map.Entry<String, int[]> e : days.entrySet()) {
                int[] n = e.getValue();
                list.add(0, J.of("date", e.getKey(), "content", (n[0] > 0 ? "签到 " : "") + "发帖 " + n[1] + " 篇，回复 " + n[2] + " 条"));
                if (n[0] > 0 && e.getKey().compareTo(monday) >= 0) week++;
            }
            return J.of("achievements", Db.slice(list, r), "week_count", week, "week_stay_time", 0);
        });
    }

    static J group(Db db, String id) {
        J g = db.groups.get(id);
        if (g == null) throw fail("该吧不存在");
        return g;
    }

    static J topic(Db db, String id) {
        J t = db.topics.get(id);
        if (t == null) throw fail("该话题已被删除");
        return t;
    }

    static J post(Db db, String id) {
        J p = db.posts.get(id);
        if (p == null) throw fail("该回复已被删除");
        return p;
    }

    static boolean followed(J g, J u) {
        return g.list("followers").contains(u.s("user_id"));
    }

    /** A bar master of the topic's group, or the teacher of its class. */
    static boolean manager(Db db, J t, J u) {
        J g = db.groups.get(t.s("group_id"));
        if (g != null) return g.list("masters").contains(u.s("user_id"));
        J c = db.classes.get(t.s("clazz_id"));
        return c != null && c.s("teacher").equals(u.s("user_id"));
    }

    static int topicCount(Db db, J g) {
        int n = 0;
        for (J t : db.topics.values()) if (t.s("group_id").equals(g.s("group_id"))) n++;
        return n;
    }

    /** A page of a group's topics or a topic's posts: past the first page the client asks for start = count + 1. */
    static List<J> page(List<J> all, StubServer.Req r) {
        int start = Math.max(0, r.i("start", 0) - 1), limit = r.i("limit", 10);
        if (start >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(start, limit <= 0 ? all.size() : Math.min(all.size(), start + limit)));
    }

    /** GROUPITEM */
    static J groupItem(Db db, J g, J u) {
        return J.of("group_id", g.s("group_id"), "name", g.s("name"), "icon_url", "", "follower_count", "" + g.list("followers").size(),
                "topic_count", "" + topicCount(db, g), "is_followed", followed(g, u) ? 1 : 0, "scorable", g.i("scorable"),
                "permission", g.i("permission"), "is_signed", g.list("signins").contains(u.s("user_id") + ":" + Db.day(System.currentTimeMillis())) ? 1 : 0,
                "bar", g.i("bar"));
    }

    /** GROUPINFO */
    static J groupInfo(Db db, J g, J u) {
        List<J> sorted = new ArrayList<>(db.groups.values());
        sorted.sort((a, b) -> b.list("followers").size() - a.list("followers").size());
        return J.of("group_id", g.s("group_id"), "name", g.s("name"), "topic_count", topicCount(db, g),
                "follower_count", g.list("followers").size(), "create_time", 0L, "update_time", 0L, "scorable", g.i("scorable"),
                "icon_url", "", "category", g.s("category"), "is_followed", followed(g, u) ? 1 : 0, "rank", sorted.indexOf(g) + 1,
                "permission", g.i("permission"), "bar", g.i("bar"), "role", g.list("masters").contains(u.s("user_id")) ? 2 : 0,
                "creator", db.up(db.users.get(g.s("creator")), u), "recommend_tip", "");
    }

    /** The topics of a group or of a class space: tops (pinned) and topics (newest first). */
    static J topicList(Db db, StubServer.Req r, J g, J clazz) {
        List<J> tops = new ArrayList<>(), rest = new ArrayList<>();
        for (J t : Db.newestFirst(db.topics.values())) {
            if (g != null ? !t.s("group_id").equals(g.s("group_id")) : !t.s("clazz_id").equals(clazz.s("clazz_id"))) continue;
            if (r.i("only_best", 0) == 1 && t.i("best") == 0) continue;
            if (t.i("top") == 1) tops.add(db.ct(t, r.user));
            else rest.add(t);
        }
        List<J> page = new ArrayList<>();
        List<J> chosen = r.p.containsKey("direction") ? Db.cursor(rest, r, "direction") : g != null ? page(rest, r) : Db.slice(rest, r);
        for (J t : chosen) page.add(db.ct(t, r.user));
        J group = g != null ? groupItem(db, g, r.user)
                : J.of("group_id", "", "name", clazz.s("clazz_name"), "icon_url", "", "follower_count", "" + clazz.list("students").size(),
                "topic_count", "" + (tops.size() + rest.size()), "is_followed", 1, "scorable", 0, "permission", 1, "is_signed", 0, "bar", 0);
        return J.of("topics", page, "tops", r.i("start", 0) == 0 && r.l("timestamp", 0) == 0 ? tops : new ArrayList<>(), "group", group,
                "clazz_id", clazz == null ? "" : clazz.s("clazz_id"), "clazz_name", clazz == null ? "" : clazz.s("clazz_name"));
    }

    /** TOPICDETAIL */
    static J detail(Db db, J t, J viewer, List<J> posts) {
        J g = db.groups.getOrDefault(t.s("group_id"), new J());
        List<J> all = db.postsOf(t.s("topic_id"), "");
        int sum = 0, n = 0;
        for (J p : all) if (p.i("score") > 0) { sum += p.i("score"); n++; }
        return J.of("topic", db.ct(t, viewer), "topic_id", t.s("topic_id"), "scorable", g.i("scorable"),
                "role", manager(db, t, viewer) ? 2 : 0, "integral", viewer.i("integral"), "item_count", all.size(),
                "avg_score", n == 0 ? 0 : sum / n, "posts", posts);
    }

    static J mark(Db db, StubServer.Req r, String key, String what) {
        J t = topic(db, r.s("topic_id"));
        if (!manager(db, t, r.user)) throw fail("只有吧主或老师可以" + what);
        t.put(key, r.i("cancel", 0) == 1 ? 0 : 1);
        if (t.i(key) == 1 && !t.s("creator").equals(r.uid()))
            db.notify(t.s("creator"), "system_notice", J.of("title", "话题" + what, "content", "你的话题被" + what + "了",
                    "s", 12, "id", t.s("topic_id"), "scorable", db.groups.getOrDefault(t.s("group_id"), new J()).i("scorable")));
        return new J();
    }

    /** topic/add and mClazzZone/add: a new topic with its picture; data {topics:[CT]}. */
    static J publish(Db db, StubServer.Req r, String groupId, String clazzId, boolean needPicture) {
        String content = r.s("content");
        List<String> pics = r.saveFiles("picture_files");
        if (needPicture && pics.isEmpty()) throw fail("请添加一张图片");
        if (content.isEmpty() && pics.isEmpty()) throw fail("请输入内容");
        J t = db.addTopic(groupId, clazzId, r.uid(), content, pics, db.tick());
        r.user.add("integral", 2);
        return J.of("topics", List.of(db.ct(t, r.user)), "integral", r.user.i("integral"));
    }

    /** Tells the topic's (or the replied post's) author about a reply. */
    static void notifyReply(Db db, J t, J parent, J p, J from) {
        String to = parent != null ? parent.s("creator") : t.s("creator");
        if (to.equals(from.s("user_id"))) return;
        boolean zone = !t.s("clazz_id").isEmpty();
        J quoted = parent != null ? parent : t;
        J g = db.groups.getOrDefault(t.s("group_id"), new J());
        db.notify(to, (zone ? "cz_" : "") + (parent != null ? "post_reply" : "post_add"), J.of(
                "title", from.s("nick_name") + (parent != null ? " 回复了你" : " 回复了你的话题"), "content", p.s("content"),
                "quote", quoted.s("content"), "score", p.i("score"), "scorable", g.i("scorable"), "topic_user_id", t.s("creator"),
                "action_user", db.up(from, db.users.get(to)), "id", parent != null ? parent.s("post_id") : t.s("topic_id"),
                "topic_id", t.s("topic_id"), "quote_picture_small_urls", quoted.list("picture_urls")));
    }
}
