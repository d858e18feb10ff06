package com.sybelio.studycraft.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

import org.junit.Test;

import java.util.Map;

import stub.server.J;

/** My questions, answers, topics and replies: first page, load-more, pull to refresh, open an item. */
public class MyListsTest extends MeBase {

    /** Adds n copies of the user's newest row of a table, each newer than the last (the rows a user made earlier). */
    /** Where a row's shown text lives: the row itself, or (my answers) the question it answers. */
    java.util.function.UnaryOperator<J> shown = row -> row;

    J more(Map<String, J> table, String idKey, String creator, int n, long base) {
        J like = null;
        for (J row : table.values()) {
            if (row.s("creator").equals(creator)) {
                like = row;
            }
        }
        for (int i = 1; i <= n; i++) {
            J copy = new J().plus(like).with(idKey, like.s(idKey) + "x" + i, "timestamp", "" + (base + i));
            table.put(copy.s(idKey), copy);
            shown.apply(copy).put("content", "第" + i + "条");
            like = copy;
        }
        return like;
    }

    /** The texts of a row of the list. */
    static String row(ListView list, int position) {
        StringBuilder out = new StringBuilder();
        collect(list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list), out);
        return out.toString();
    }

    static void collect(android.view.View v, StringBuilder out) {
        if (v instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) v).getText()).append(" | ");
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Rows the list shows (header and footer left out). */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Opens the list from its counter on the 'me' tab, checks the first page of 10, loads the rest
     * from the footer, pulls after a new row to see it first, and opens the first row.
     */
    Intent list(String phone, int counter, Map<String, J> table, String idKey, String creator) {
        long now = System.currentTimeMillis();
        int mine = 0;
        for (J row : table.values()) {
            mine += row.s("creator").equals(creator) ? 1 : 0;
        }
        int all = mine + 11;
        more(table, idKey, creator, 11, now - 60_000);
        Activity main = me(phone);
        Activity screen = open(main, counter);
        ListView list = find(screen.findViewById(R.id.pull_to_refresh_listview), ListView.class);
        waitFor(() -> rows(list) == 10);
        assertEquals(10, rows(list));
        assertTrue(row(list, 0), row(list, 0).contains("第11条"));
        // scrolled to the end, the footer offers more
        list.setSelection(list.getAdapter().getCount() - 1);
        idle(200);
        if (rows(list) == 10) {
            find(list, CustomFooterLoadMoreView.class).performClick();
        }
        waitFor(() -> rows(list) == all);
        assertEquals(all, rows(list));
        shown.apply(more(table, idKey, creator, 1, now)).put("content", "最新一条");
        list.setSelection(0);
        idle(200);
        pull(screen.findViewById(R.id.pull_to_refresh_listview));
        waitFor(() -> row(list, 0).contains("最新一条"));
        assertTrue(row(list, 0), row(list, 0).contains("最新一条"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = nextIntent(screen);
        assertTrue("nothing opened", opened != null);
        return opened;
    }

    @Test
    public void myQuestions() {
        Intent opened = list("13800000002", R.id.lin_ask, server.db.faqs, "question_id", "u2");
        assertTrue(opened.getComponent().getClassName().endsWith("FAQsAnswerListActivity"));
        assertTrue(opened.getStringExtra("question_id").endsWith("x1"));
    }

    @Test
    public void myAnswers() {
        shown = answer -> {
            J question = new J().plus(server.db.faqs.get(answer.s("question_id"))).with("question_id", answer.s("answer_id") + "q");
            server.db.faqs.put(question.s("question_id"), question);
            answer.put("question_id", question.s("question_id"));
            return question;
        };
        Intent opened = list("13800000003", R.id.lin_answer, server.db.faqAnswers, "answer_id", "u3");
        assertTrue(opened.getComponent().getClassName().endsWith("FAQsAnswerDetailSelfActivity"));
        assertTrue(opened.getStringExtra("my_answer_id").endsWith("x1"));
    }

    @Test
    public void myTopics() {
        Intent opened = list("13800000002", R.id.lin_topic, server.db.topics, "topic_id", "u2");
        assertTrue(opened.getComponent().getClassName().endsWith("CommunitylistDetailActivity"));
        assertTrue(opened.getStringExtra("community_list_item_topic_id").endsWith("x1"));
    }

    @Test
    public void myReplies() {
        Intent opened = list("13800000002", R.id.lin_reply, server.db.posts, "post_id", "u2");
        assertTrue(opened.getComponent().getClassName().endsWith("CommunitylistDetailActivity"));
    }

    /** The list under `root` one of whose rows shows that text. */
    static ListView listShowing(android.view.View root, String text) {
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; i < rows(list); i++) {
                if (row(list, i).contains(text)) {
                    return list;
                }
            }
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView found = listShowing(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int rowOf(ListView list, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (row(list, i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void followsAndFansFollowBack() {
        Activity main = me("13800000001");
        Activity fans = open(main, R.id.txt_fans);
        // u1's fans: u2 (each follows the other) and u3 (not followed back)
        ListView list = waitFor(() -> listShowing(fans.getWindow().getDecorView(), "王芳"));
        assertTrue(row(list, rowOf(list, "李华")), row(list, rowOf(list, "李华")).contains("相互关注"));
        android.view.View u3 = list.getAdapter().getView(rowOf(list, "王芳"), null, list);
        assertTrue(row(list, rowOf(list, "王芳")), row(list, rowOf(list, "王芳")).contains("关注"));
        u3.findViewById(R.id.collect_fans_bt).performClick();
        waitFor(() -> server.db.users.get("u1").list("follows").contains("u3"));
        assertTrue(server.db.users.get("u1").list("follows").contains("u3"));
        waitFor(() -> row(list, rowOf(list, "王芳")).contains("相互关注"));
        assertTrue(row(list, rowOf(list, "王芳")), row(list, rowOf(list, "王芳")).contains("相互关注"));
        // a row opens that user's page
        list.performItemClick(null, rowOf(list, "王芳") + list.getHeaderViewsCount(), 0);
        Intent other = nextIntent(fans);
        assertTrue(other.getComponent().getClassName().endsWith("OtherUserInfoActivity"));
        assertEquals("u3", other.getStringExtra("user_id"));
    }

    @Test
    public void systemNoticesOpenTheirTargets() throws Exception {
        // u1's topic in the school bar is set on top by its master (u2); u3 challenges u1 to a PK
        as("13800000001", "topic/add", "group_id", "g1", "content", "谁有物理笔记？");
        String topicId = null;
        for (J t : server.db.topics.values()) {
            topicId = t.s("content").equals("谁有物理笔记？") ? t.s("topic_id") : topicId;
        }
        as("13800000002", "topic/setTop", "topic_id", topicId);
        as("13800000003", "one2one/personMatch", "rival_id", "u1", "subject_id", "2");
        Activity main = me("13800000001");
        // three unread notices: the badge of 系统通知 shows
        ListView menu = find(main.findViewById(R.id.normal_pull_to_refresh_layout2), ListView.class);
        android.view.View badged = menu.getAdapter().getView(rowOf(menu, "系统通知") + menu.getHeaderViewsCount(), null, menu);
        assertEquals(android.view.View.VISIBLE, badged.findViewById(R.id.img_notify).getVisibility());
        Activity notices = menu(main, "系统通知");
        ListView list = waitFor(() -> listShowing(notices.getWindow().getDecorView(), "PK 挑战"));
        assertEquals(3, rows(list));
        assertTrue(row(list, 0), row(list, 0).contains("王芳 向你发起了 数学 PK"));
        assertTrue(row(list, 1), row(list, 1).contains("你的话题被置顶了"));
        assertTrue(row(list, 2), row(list, 2).contains("欢迎使用"));
        // the topic notice opens the topic, and is read
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        Intent topic = nextIntent(notices);
        assertTrue(topic.getComponent().getClassName().endsWith("CommunitylistDetailActivity"));
        assertEquals(topicId, topic.getStringExtra("community_list_item_topic_id"));
        String read = topicId;
        waitFor(() -> server.db.notices.stream().anyMatch(n -> n.o("extras").s("id").equals(read) && n.i("read") == 1));
        assertTrue(server.db.notices.stream().anyMatch(n -> n.o("extras").s("id").equals(read) && n.i("read") == 1));
        // the challenge notice opens the challenge against u3
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent challenge = nextIntent(notices);
        assertTrue(challenge.getComponent().getClassName().endsWith("PersonChallengeActivity"));
        assertEquals("u3", challenge.getStringExtra("key_user_id"));
    }
}
