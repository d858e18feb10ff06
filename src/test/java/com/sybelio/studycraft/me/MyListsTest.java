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
}
