/*
 * Server stand-in (stubs/server): classes — mclazz/* (search, detail, join with a real name, quit,
 * my classes, members) and mClazzZone/* (the class space: topics, posts and replies in time order,
 * publish with a picture, reply, delete). Only members see a class space; the teacher manages it.
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.List;

final class ClassApi {

    static void install(StubServer s) {
        Db db = s.db;
        s.on("mclazz/detail", r -> J.of("clazz_info", clazz(db, clazz(db, r.s("clazz_id")), r.user), "me", db.up(r.user, r.user)));
        s.on("mclazz/search", r -> {
            String k = r.s("keyword");
            List<J> out = new ArrayList<>();
            // no keyword (the screen's first load): the classes of the student's school he has not joined
            if (k.isEmpty()) {
                for (J c : db.classes.values())
                    if (!c.list("students").contains(r.uid()) && (r.user.s("school_id").isEmpty() || c.s("school_id").equals(r.user.s("school_id"))))
                        out.add(clazz(db, c, r.user));
                return J.of("clazz_list", out);
            }
            for (J c : db.classes.values()) {
                J t = db.users.get(c.s("teacher"));
                if (c.s("clazz_id").equals(k) || c.s("clazz_name").contains(k) || t.s("real_name").contains(k)
                        || t.s("nick_name").contains(k) || db.schoolName(t).contains(k)) out.add(clazz(db, c, r.user));
            }
            return J.of("clazz_list", out);
        });
        s.on("mclazz/join", r -> {
            J c = clazz(db, r.s("clazz_id"));
            String name = r.need("real_name", "请填写真实姓名");
            if (c.list("students").contains(r.uid())) throw fail("你已经是这个班级的学生了");
            c.<String>list("students").add(r.uid());
            r.user.<String>list("clazz_ids").add(c.s("clazz_id"));
            r.user.put("real_name", name);
            if (r.user.s("school_id").isEmpty()) r.user.put("school_id", c.s("school_id"));
            db.notify(c.s("teacher"), "system_notice", J.of("title", "新同学加入", "content", name + " 加入了 " + c.s("clazz_name")
                    + (r.has("reason") ? "：" + r.s("reason") : ""), "s", 0, "id", c.s("clazz_id")));
            return J.of("clazz_id", c.s("clazz_id"), "has_clazz", 1, "user_info", db.userInfo(r.user));
        });
        s.on("mclazz/quit", r -> {
            J c = clazz(db, r.s("clazz_id"));
            if (!c.list("students").remove(r.uid())) throw fail("你不在这个班级");
            r.user.list("clazz_ids").remove(c.s("clazz_id"));
            return new J();
        });
        s.on("mclazz/mine", r -> {
            List<J> mine = new ArrayList<>();
            for (Object id : r.user.list("clazz_ids")) mine.add(clazz(db, clazz(db, J.str(id)), r.user));
            return J.of("real_clazz", mine, "virtual_clazz", new ArrayList<>());
        });
        s.on("mclazz/students", r -> {
            J c = clazz(db, r.s("clazz_id"));
            List<J> out = new ArrayList<>();
            for (String id : c.<String>list("students")) out.add(db.up(db.users.get(id), r.user));
            return J.of("students", out);
        });
        s.on("mClazzZone/topics", r -> {
            J c = member(db, r, r.s("clazz_id"));
            return CommunityApi.topicList(db, r, null, c);
        });
        s.on("mClazzZone/posts", r -> {
            J t = CommunityApi.topic(db, r.s("topic_id"));
            member(db, r, t.s("clazz_id"));
            List<J> out = new ArrayList<>();
            for (J p : forward(db.postsOf(t.s("topic_id"), ""), r)) out.add(db.pp(p, r.user));
            return CommunityApi.detail(db, t, r.user, out);
        });
        s.on("mClazzZone/replies", r -> {
            J p = CommunityApi.post(db, r.s("post_id"));
            J t = db.topics.get(p.s("topic_id"));
            member(db, r, t.s("clazz_id"));
            List<J> out = new ArrayList<>();
            for (J c : forward(db.postsOf(t.s("topic_id"), p.s("post_id")), r)) out.add(db.pp(c, r.user));
            return CommunityApi.detail(db, t, r.user, out).with("reply_post", db.pp(p, r.user));
        });
        s.on("mClazzZone/delete", r -> {
            String id = r.has("topic_id") ? r.s("topic_id") : r.has("post_id") ? r.s("post_id") : r.s("reply_id");
            J t = db.topics.get(id), p = db.posts.get(id);
            if (t == null && p == null) throw fail("内容已被删除");
            J topic = t != null ? t : db.topics.get(p.s("topic_id"));
            String creator = (t != null ? t : p).s("creator");
            if (!creator.equals(r.uid()) && !CommunityApi.manager(db, topic, r.user)) throw fail("只能删除自己发的内容");
            if (t != null) {
                db.topics.remove(id);
                db.posts.values().removeIf(o -> o.s("topic_id").equals(id));
            } else {
                db.posts.values().removeIf(o -> o == p || o.s("parent").equals(id));
            }
            return new J();
        });
        s.on("mClazzZone/addPost", r -> {
            J parent = r.has("post_id") ? CommunityApi.post(db, r.s("post_id")) : null;
            J t = parent != null ? db.topics.get(parent.s("topic_id")) : CommunityApi.topic(db, r.s("topic_id"));
            member(db, r, t.s("clazz_id"));
            List<String> pics = r.saveFiles("picture_files");
            if (r.s("content").isEmpty() && pics.isEmpty()) throw fail("请输入回复内容");
            J p = db.addPost(t, r.uid(), r.s("content"), 0, pics, parent, db.tick());
            CommunityApi.notifyReply(db, t, parent, p, r.user);
            J out = CommunityApi.detail(db, t, r.user, List.of(db.pp(p, r.user)));
            return parent == null ? out : out.with("reply_post", db.pp(parent, r.user));
        });
        s.on("mClazzZone/add", r -> {
            J c = member(db, r, r.s("clazz_id"));
            return CommunityApi.publish(db, r, "", c.s("clazz_id"), false);
        });
    }

    static J clazz(Db db, String id) {
        J c = db.classes.get(id);
        if (c == null) throw fail("班级不存在");
        return c;
    }

    /** The class, when the user is one of its students or its teacher. */
    static J member(Db db, StubServer.Req r, String clazzId) {
        J c = clazz(db, clazzId);
        if (!c.list("students").contains(r.uid()) && !c.s("teacher").equals(r.uid())) throw fail("加入班级后才能查看");
        return c;
    }

    /** Oldest-first paging forward from timestamp (0 = from the start). */
    static List<J> forward(List<J> oldestFirst, StubServer.Req r) {
        long ts = r.l("timestamp", 0);
        int limit = r.i("limit", 10);
        List<J> out = new ArrayList<>();
        for (J j : oldestFirst) if (j.l("timestamp") > ts && (limit <= 0 || out.size() < limit)) out.add(j);
        return out;
    }

    /** CLAZZ */
    static J clazz(Db db, J c, J viewer) {
        J t = db.users.get(c.s("teacher"));
        List<String> avatars = new ArrayList<>();
        for (String id : c.<String>list("students")) avatars.add(db.users.get(id).s("avatar_url"));
        boolean joined = c.list("students").contains(viewer.s("user_id"));
        boolean newWork = false;
        for (J h : db.homeworks.values())
            if (joined && h.s("clazz_id").equals(c.s("clazz_id")) && !HomeworkApi.finished(db, viewer, h)) newWork = true;
        return J.of("clazz_id", c.s("clazz_id"), "clazz_name", c.s("clazz_name"), "head_teacher", db.up(t, viewer),
                "create_time", c.s("create_time"), "school_name", db.schools.get(c.s("school_id")).s("school_name"),
                "student_count", c.list("students").size(), "is_joined", joined ? 1 : 0, "teacher_names", t.s("real_name"),
                "student_avatar_urls", avatars, "new_work", newWork ? 1 : 0);
    }
}
