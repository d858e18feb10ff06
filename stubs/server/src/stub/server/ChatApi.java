/*
 * Server stand-in (stubs/server): chat/* — private messages between two users: the conversation
 * list with unread counts, a thread (oldest first, cursor paging), deleting a conversation for
 * oneself, and sending text or a picture (multipart).
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatApi {

    static void install(StubServer s) {
        Db db = s.db;
        s.on("chat/list", r -> {
            Map<String, J> last = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (J m : db.messages) {
                if (!visible(m, r.uid())) continue;
                String other = m.s("from").equals(r.uid()) ? m.s("to") : m.s("from");
                last.remove(other);
                last.put(other, m);
                if (m.s("to").equals(r.uid()) && m.i("read") == 0) unread.merge(other, 1, Integer::sum);
            }
            List<J> chats = new ArrayList<>();
            long before = r.l("timestamp", 0);
            for (Map.Entry<String, J> e : last.entrySet()) {
                J m = e.getValue();
                if (before != 0 && m.l("timestamp") >= before) continue;
                chats.add(0, J.of("chat_id", e.getKey(), "other", db.up(db.users.get(e.getKey()), r.user),
                        "update_time", m.s("timestamp"), "timestamp", m.s("timestamp"),
                        "last_message", m.s("type").equals("image") ? "[图片]" : m.s("content"),
                        "new", unread.getOrDefault(e.getKey(), 0)));
            }
            return J.of("chats", chats.size() > 20 ? chats.subList(0, 20) : chats);
        });
        s.on("chat/messages", r -> {
            J other = db.user(r.need("other_id", "用户不存在"));
            List<J> thread = new ArrayList<>();
            for (J m : db.messages)
                if (visible(m, r.uid()) && (m.s("from").equals(other.s("user_id")) || m.s("to").equals(other.s("user_id")))) thread.add(0, m);
            List<J> page = Db.cursor(thread, r, "direct");
            Collections.reverse(page);
            List<J> out = new ArrayList<>();
            for (J m : page) {
                if (m.s("to").equals(r.uid())) m.put("read", 1);
                out.add(chatMessage(db, m, r.user));
            }
            return J.of("messages", out, "other", db.up(other, r.user));
        });
        s.on("chat/delete", r -> {
            String other = r.need("other_id", "用户不存在");
            for (J m : db.messages)
                if (visible(m, r.uid()) && (m.s("from").equals(other) || m.s("to").equals(other))) m.<String>list("hidden").add(r.uid());
            return new J();
        });
        s.on("chat/send", r -> {
            J other = db.user(r.need("other_id", "用户不存在"));
            if (other == r.user) throw fail("不能给自己发私信");
            if (other.list("blacks").contains(r.uid())) throw fail("对方已将你加入黑名单");
            String type = r.s("type").equals("image") ? "image" : "text";
            List<String> pics = r.saveFiles("file");
            if (type.equals("image") && pics.isEmpty()) throw fail("请选择图片");
            if (type.equals("text") && r.s("content").isEmpty()) throw fail("请输入内容");
            long t = db.tick();
            J m = J.of("message_id", db.id("m"), "from", r.uid(), "to", other.s("user_id"), "type", type,
                    "content", r.s("content"), "picture_url", pics.isEmpty() ? "" : pics.get(0),
                    "create_time", Db.time(t), "timestamp", "" + t, "read", 0, "hidden", new ArrayList<>());
            db.messages.add(m);
            return chatMessage(db, m, r.user);
        });
    }

    static boolean visible(J m, String uid) {
        return (m.s("from").equals(uid) || m.s("to").equals(uid)) && !m.list("hidden").contains(uid);
    }

    /** CHATMSG */
    static J chatMessage(Db db, J m, J viewer) {
        return new J().pick(m, "message_id", "type", "content", "create_time", "timestamp", "picture_url")
                .with("picture_small_url", m.s("picture_url"), "user", db.up(db.users.get(m.s("from")), viewer));
    }
}
