/*
 * Tests the message screens: the answer page and the community page of the message pager, their
 * unread dots, and their read-all button. It also checks that opening or leaving a topic or answer
 * marks the matching notice read. Notices are created by calling the server as other users first.
 * Then u2 logs in and the `read` field of its notices in `server.db` is checked after each step.
 * Screens that the message lists start are built by hand from the started intent and closed
 * through their lifecycle. This is what makes their on-close read reports run.
 */
package com.sybelio.studycraft.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.activity.community.MessageAnswerActivity;
import com.sybelio.studycraft.activity.community.MessageCommuityActivity;
import com.sybelio.studycraft.activity.faqs.FAQsAnswerDetailSelfActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.J;

public class MessageTest extends CommunityBase {

    /**
     * Returns the first notice for this user and content type, or null if there is none.
     */
    J notice(String user, String type) {
        for (J n : server.db.notices) if (n.s("user_id").equals(user) && n.s("content_type").equals(type)) return n;
        return null;
    }

    /**
     * Returns the id of the first FAQ question created by this user, or null if there is none.
     */
    String faqOf(String user) {
        for (J q : server.db.faqs.values()) if (q.s("creator").equals(user)) return q.s("question_id");
        return null;
    }

    @Test
    public void communityMessagesOpenAndMarkRead() throws Exception {
        as("13800000003", "post/add", "topic_id", TopicTest.seedTopic(server.db).s("topic_id"), "content", "图书馆几点开门？");
        as("13800000004", "post/add", "topic_id", TopicTest.seedTopic(server.db).s("topic_id"), "content", "周日也开吗？");
        // After these calls u2 holds two community notices and one answer notice, all unread.
        as("13800000004", "answer/reply", "question_id", faqOf("u2"), "content", "两边同时减 2x 再加 1");
        Activity main = login("13800000002");
        click(main, R.id.main_activity_bottom_tab_community);
        click(main, R.id.info_message_view);
        Activity messages = next(main);
        // Pager child 0 is the answer page and child 1 the community page; each is searched on its
        // own.
        View answers = ((ViewGroup) messages.findViewById(R.id.community_message_view_pager)).getChildAt(0);
        View community = ((ViewGroup) messages.findViewById(R.id.community_message_view_pager)).getChildAt(1);
        assertTrue(waitFind(answers, "赵强 回答了你的问题").isShown());
        // Both page dots are shown while each page holds something unread.
        assertTrue(messages.findViewById(R.id.point_left).isShown());
        assertTrue(messages.findViewById(R.id.point_right).isShown());
        click(messages, R.id.community_message_tab_right);
        // The notice text's parent is its row, which holds that row's red unread point.
        View row = (View) waitFind(community, "王芳 回复了你的话题").getParent();
        assertTrue(row.findViewById(R.id.img_red_point).isShown());
        clickRow(community, "王芳 回复了你的话题");
        Activity detail = next(messages);
        assertEquals(CommunitylistDetailActivity.class, detail.getClass());
        scrollToEnd(detail);
        assertTrue(shows(detail, "图书馆几点开门？"));
        // The `waitFor` result is not checked here; it only lets the read report reach the server
        // before the assertion that follows.
        waitFor(() -> notice("u2", "post_add").i("read") == 1);
        assertEquals(1, notice("u2", "post_add").i("read"));
        View readRow = (View) waitFind(community, "王芳 回复了你的话题").getParent();
        assertFalse(readRow.findViewById(R.id.img_red_point).isShown());
        click(messages, R.id.community_message_tab_left);
        assertTrue(shows(messages, "全部已读"));
        click(messages, R.id.common_header_right_button);
        waitFor(() -> notice("u2", "question_answer").i("read") == 1);
        assertEquals(1, notice("u2", "question_answer").i("read"));
        // After read-all on the answer page, only that page's dot must go away.
        assertTrue(waitFor(() -> !messages.findViewById(R.id.point_left).isShown()));
        // the second page, still holding 赵强's unread reply, offers read-all too
        click(messages, R.id.community_message_tab_right);
        assertTrue(shows(messages, "全部已读"));
        click(messages, R.id.common_header_right_button);
        // Read-all on the second page must leave every one of u2's notices read.
        assertTrue(waitFor(() -> server.db.notices.stream().allMatch(n -> !n.s("user_id").equals("u2") || n.i("read") == 1)));
        assertTrue(waitFor(() -> !messages.findViewById(R.id.point_right).isShown()));
    }

    @Test
    public void answerMessagesOpenTheAnswerAndMarkItRead() throws Exception {
        as("13800000004", "answer/reply", "question_id", faqOf("u2"), "content", "两边同时减 2x 再加 1");
        login("13800000002");
        Activity messages = start(MessageAnswerActivity.class);
        View row = (View) find(messages, "赵强 回答了你的问题").getParent();
        assertTrue(row.findViewById(R.id.img_red_point).isShown());
        clickRow(messages, "赵强 回答了你的问题");
        // Polls until the row tap has started the answer screen's intent.
        Intent opened = waitFor(() -> nextIntent(messages));
        // The started intent is not launched by Robolectric, so the answer screen is built from it
        // and taken through setup.
        ActivityController<FAQsAnswerDetailSelfActivity> screen = Robolectric.buildActivity(FAQsAnswerDetailSelfActivity.class, opened).setup();
        Activity answer = screen.get();
        J thread = null;
        // If u4 has more than one answer, the last one seen in the loop is kept.
        for (J a : server.db.faqAnswers.values()) if (a.s("creator").equals("u4")) thread = a;
        assertEquals(thread.s("answer_id"), answer.getIntent().getStringExtra("my_answer_id"));
        assertTrue(shows(answer, "两边同时减 2x 再加 1"));
        // back: the answer screen reports what was read as it closes
        answer.finish();
        // Driving the screen to destroy runs its closing code, which sends the read report that
        // the message list then reflects.
        screen.pause().stop().destroy();
        waitFor(() -> notice("u2", "question_answer").i("read") == 1);
        assertEquals(1, notice("u2", "question_answer").i("read"));
        assertTrue(waitFor(() -> !((View) find(messages, "赵强 回答了你的问题").getParent()).findViewById(R.id.img_red_point).isShown()));
    }

    @Test
    public void communityNoticeListMarksATopicReadWhenLeftAfterReading() throws Exception {
        as("13800000003", "post/add", "topic_id", TopicTest.seedTopic(server.db).s("topic_id"), "content", "图书馆几点开门？");
        login("13800000002");
        Activity messages = start(MessageCommuityActivity.class);
        clickRow(messages, "王芳 回复了你的话题");
        Intent opened = waitFor(() -> nextIntent(messages));
        // The notice row opens the topic detail with the seeded topic's id as its extra.
        assertEquals(TopicTest.seedTopic(server.db).s("topic_id"), opened.getStringExtra(CommunitylistDetailActivity.EXTRA_TOPIC_ID));
        ActivityController<CommunitylistDetailActivity> screen = Robolectric.buildActivity(CommunitylistDetailActivity.class, opened).setup();
        assertTrue(shows(screen.get(), "我去！周六上午。"));
        screen.get().finish();
        screen.pause().stop().destroy();
        waitFor(() -> notice("u2", "post_add").i("read") == 1);
        assertEquals(1, notice("u2", "post_add").i("read"));
        assertTrue(waitFor(() -> !((View) find(messages, "王芳 回复了你的话题").getParent()).findViewById(R.id.img_red_point).isShown()));
    }

    @Test
    public void blockAndUnblockATopicAuthor() {
        Activity list = TopicTest.barList("13800000001");
        clickRow(list, TopicTest.SEED_TOPIC);
        Activity detail = next(list);
        assertTrue(shows(detail, "我去！周六上午。"));
        // Tapping the head icon in the topic header opens the author's screen; here the author is
        // u2.
        detail.findViewById(R.id.community_list_detail_user_top).findViewById(R.id.head_icon).performClick();
        Activity other = next(detail);
        assertEquals("u2", other.getIntent().getStringExtra("user_id"));
        assertTrue(shows(other, "李华"));
        // The record is held before blocking, so the checks below read the same object the server
        // changes.
        J u1 = server.db.users.get("u1");
        clickText(otherMenu(other), "屏蔽TA");
        clickInDialog("=确定");
        assertEquals("设置成功", waitToast("设置"));
        assertTrue(u1.list("blacks").contains("u2"));
        // Blocking u2 also removes u2 from u1's follows.
        assertFalse(u1.list("follows").contains("u2"));
        clickText(otherMenu(other), "取消屏蔽");
        // Unblocking needs no confirm dialog here, so it only waits for u2 to leave the block
        // list.
        assertTrue(waitFor(() -> !u1.list("blacks").contains("u2")));
    }

    /**
     * Opens the header menu of the other user's screen and returns the content of the popup shown
     * last.
     */
    static View otherMenu(Activity other) {
        click(other, R.id.common_header_right_button);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
