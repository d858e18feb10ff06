/*
 * Exercises refusal and edge paths of the community screens against the stub server in
 * `server.db`. Each test drives the screens as a user would, and changes server state or calls the
 * server as another user between taps. It then checks both the toast or text shown and the records
 * stored.
 */
package com.sybelio.studycraft.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.studycraft.R;

import org.junit.Test;

import stub.server.J;

/** The rules and error paths the community jobs rest on. */
public class CommunityRulesTest extends CommunityBase {

    @Test
    public void followToggleInAGroupAndSignInRefusedByTheServer() throws Exception {
        // Group g2 is opened as u1; the follow toggle is checked in both directions against g2's
        // follower list.
        Activity group = TopicTest.groupList("13800000001", "数学学习圈");
        clickText(group, "加关注");
        assertTrue(shows(group, "已关注"));
        assertTrue(server.db.groups.get("g2").list("followers").contains("u1"));
        clickText(group, "已关注");
        assertTrue(shows(group, "加关注"));
        assertFalse(server.db.groups.get("g2").list("followers").contains("u1"));

        Activity bar = TopicTest.barList("13800000001");
        // Waits until the sign-in button is shown before signing in behind the screen's back.
        find(bar, "=签到");
        // Signs u1 into g1 through the server directly, so the tap below is a second sign-in that
        // the server refuses; the button must stay as it was.
        as("13800000001", "bar/sign", "group_id", "g1");
        clickText(bar, "=签到");
        assertEquals("签到失败 今天已经签到过了", waitToast("签到"));
        assertTrue(find(bar, "=签到").isShown());
    }

    @Test
    public void aTopicDeletedWhileReadingRefusesReplies() throws Exception {
        Activity list = TopicTest.barList("13800000001");
        clickRow(list, TopicTest.SEED_TOPIC);
        Activity detail = next(list);
        assertTrue(shows(detail, "我去！周六上午。"));
        // u2 deletes the topic while u1 still has it open, so the reply that follows is refused.
        as("13800000002", "topic/delete", "topic_id", TopicTest.seedTopic(server.db).s("topic_id"));
        type(detail, R.id.common_publish_info_editText, "还有人去吗");
        click(detail, R.id.common_publish_send);
        assertEquals("发送评论失败:该话题已被删除", waitToast("发送评论失败"));
        // The list screen is still alive under the detail screen; pulling it reloads without the
        // deleted topic.
        pull(list);
        assertTrue(waitFor(() -> !texts(list).contains(TopicTest.SEED_TOPIC)));
    }

    @Test
    public void aMasterNoLongerInChargeIsRefusedPinning() {
        Activity list = TopicTest.barList("13800000002");
        clickRow(list, TopicTest.SEED_TOPIC);
        Activity detail = next(list);
        assertTrue(shows(detail, "我去！周六上午。"));
        // u2 is removed from g1's masters after the detail screen has loaded, so the menu still
        // offers pinning but the server refuses it and `top` stays 0.
        server.db.groups.get("g1").list("masters").remove("u2");
        clickText(TopicTest.topicMenu(detail), "置顶原帖");
        assertEquals("添加置顶失败 只有吧主或老师可以置顶", waitToast("置顶"));
        assertEquals(0, TopicTest.seedTopic(server.db).i("top"));
    }

    @Test
    public void emptyResultsSayTheyAreEmpty() {
        Activity home = DiscoverTest.barHome("13800000003");
        clickText(home, "搜索校吧");
        Activity search = next(home);
        type(search, R.id.student_search_edit, "不存在的学校");
        click(search, R.id.student_search_button);
        assertTrue(shows(search, "暂无信息"));

        // This user is expected to have no notices, so the community message page shows its empty
        // text.
        Activity main = login("13800000004");
        click(main, R.id.main_activity_bottom_tab_community);
        click(main, R.id.info_message_view);
        Activity messages = next(main);
        View community = ((ViewGroup) messages.findViewById(R.id.community_message_view_pager)).getChildAt(1);
        assertTrue(waitFind(community, "不好意思，暂无内容").isShown());
    }
}
