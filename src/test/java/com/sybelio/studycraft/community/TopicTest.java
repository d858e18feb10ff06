/*
 * Tests the topic screens of a bar or group: loading more, the best filter, sign-in, and
 * pull-to-refresh. It also tests publishing with a photo, replying to a topic or inside a floor,
 * and pin, best and delete as a bar master. Deleting one's own reply or topic, and reporting, are
 * covered too. Test data is added to `server.db` before opening the screens, and each action is
 * checked by its toast and by the stored record. `barList`, `groupList`, `seedTopic` and
 * `topicMenu` also serve the other community tests.
 */
package com.sybelio.studycraft.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stub.server.J;

public class TopicTest extends CommunityBase {

    /** Opens the bar g1 as a follower opens it: bar home, then its name among my bars. */
    static Activity barList(String phone) {
        // The follower opens g1 through the bar home, by its exact name on the school bar page.
        Activity home = DiscoverTest.barHome(phone);
        clickText(DiscoverTest.barPage(home), "=海淀实验中学吧");
        Activity list = next(home);
        assertEquals(CommunitylistActivity.class, list.getClass());
        return list;
    }

    @Test
    public void topicListLoadsMoreFiltersBestAndSignsIn() {
        // Eleven topics by u3, each with a new `tick()` value, so the topic list needs a load-more
        // to show them all.
        for (int i = 1; i <= 11; i++) server.db.addTopic("g1", "", "u3", "话题" + i, new ArrayList<>(), server.db.tick());
        J best = server.db.addTopic("g1", "", "u2", "精华话题", new ArrayList<>(), server.db.tick());
        // The best flag is set on the stored record itself, so the best list can find this topic.
        best.put("best", 1);
        Activity list = barList("13800000001");
        assertTrue(shows(list, "精华话题"));
        clickText(list, "=签到");
        assertTrue(shows(list, "已签到"));
        // The first sign-in entry of g1 starts with the signing user's id and a colon.
        assertTrue(server.db.groups.get("g1").list("signins").get(0).toString().startsWith("u1:"));
        clickText(list, "=精华");
        Activity bestList = next(list);
        assertTrue(shows(bestList, "精华话题"));
        // The best list holds only topics marked best, so an ordinary topic must be missing from
        // it.
        assertFalse(texts(bestList).contains("话题11"));
        scrollToEnd(list);
        clickText(list, "点击加载更多");
        idle(1000);
        scrollToEnd(list);
        assertTrue(shows(list, "周末有人一起去图书馆自习吗？"));
        // 11 added topics, the best topic and the seeded topic make 13. `getCount` on a ListView
        // also counts its header and footer views, which the `+ 2` allows for.
        assertEquals(13 + 2, ((ListView) list.findViewById(android.R.id.list)).getCount());
        // Added only after the list has loaded, so it can appear only through the pull below.
        server.db.addTopic("g1", "", "u3", "刚发的话题", new ArrayList<>(), server.db.tick());
        ((ListView) list.findViewById(android.R.id.list)).setSelection(0);
        idle(300);
        pull(list);
        assertTrue(shows(list, "刚发的话题"));
    }

    /** Opens a group from the community home. */
    static Activity groupList(String phone, String name) {
        Activity home = discover(phone, "社区");
        clickRow(home, name);
        return next(home);
    }

    @Test
    public void publishTopicWithTextAndPhoto() throws Exception {
        Activity list = groupList("13800000001", "数学学习圈");
        assertTrue(shows(list, "有理数加减法"));
        // On the group list the header's right button opens the publish screen. On the publish
        // screen the same id sends the topic.
        click(list, R.id.common_header_right_button);
        Activity publish = next(list);
        // Sending with no text and no photo is refused with a toast.
        click(publish, R.id.common_header_right_button);
        assertEquals("请选择发布内容或者发布照片", waitToast("请选择"));
        type(publish, R.id.community_publish_content, "分享一道好题");
        click(publish, R.id.community_publish_image);
        galleryPhoto(publish);
        click(publish, R.id.common_header_right_button);
        assertEquals("发布成功", waitToast("发布"));
        J topic = null;
        for (J t : server.db.topics.values()) if (t.s("content").equals("分享一道好题")) topic = t;
        // The topic is found by its text and must belong to g2 and have u1 as its creator.
        assertEquals("g2 u1", topic.s("group_id") + " " + topic.s("creator"));
        assertEquals(1, topic.list("picture_urls").size());
        assertTrue(publish.isFinishing());
        // The publish screen has finished with a result. Robolectric does not deliver it, so it is
        // handed back to the list, which then shows the new topic.
        returnResult(list, publish);
        assertTrue(shows(list, "分享一道好题"));
    }

    @Test
    public void publishInAPhotoGroupNeedsAPhoto() throws Exception {
        Activity list = groupList("13800000001", "晒一晒");
        click(list, R.id.common_header_right_button);
        Activity publish = next(list);
        type(publish, R.id.community_publish_content, "今天的早餐");
        click(publish, R.id.common_header_right_button);
        // In this group text alone is refused; a photo is required.
        assertEquals("请选择图片", waitToast("请选择"));
        // Counted after the refused send, so the check below proves the second send adds exactly
        // one topic.
        int topics = server.db.topics.size();
        click(publish, R.id.community_publish_image);
        galleryPhoto(publish);
        click(publish, R.id.common_header_right_button);
        assertEquals("发布成功", waitToast("发布"));
        assertEquals(topics + 1, server.db.topics.size());
    }

    static final String SEED_TOPIC = "周末有人一起去图书馆自习吗？";

    /**
     * Returns the first topic whose text is the seeded one, or null if none.
     */
    static J seedTopic(stub.server.Db db) {
        for (J t : db.topics.values()) if (t.s("content").equals(SEED_TOPIC)) return t;
        return null;
    }

    /** The shown menu of the topic screen (its header's more button). */
    static View topicMenu(Activity detail) {
        click(detail, R.id.common_header_right_button);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void readTopicReplyPinBestAndDeleteAsBarMaster() throws Exception {
        Activity list = barList("13800000002");
        clickRow(list, SEED_TOPIC);
        Activity detail = next(list);
        assertTrue(shows(detail, "我去！周六上午。"));
        // An empty reply is refused with a toast before anything is sent.
        click(detail, R.id.common_publish_send);
        assertEquals("没有发送的信息啊", waitToast("信息"));
        type(detail, R.id.common_publish_info_editText, "我带上数学作业");
        click(detail, R.id.common_publish_camera);
        galleryPhoto(detail);
        // Read before the reply, so the check below shows the reply adds exactly 1 to u2's
        // integral.
        long integral = server.db.users.get("u2").l("integral");
        click(detail, R.id.common_publish_send);
        assertEquals("发送评论成功", waitToast("评论"));
        scrollToEnd(detail);
        assertTrue(shows(detail, "我带上数学作业"));
        J topic = seedTopic(server.db);
        J reply = null;
        for (J p : server.db.posts.values()) if (p.s("content").equals("我带上数学作业")) reply = p;
        // The reply must be stored on the seeded topic, with creator u2 and one picture.
        assertEquals(topic.s("topic_id") + " u2 1", reply.s("topic_id") + " " + reply.s("creator") + " " + reply.list("picture_urls").size());
        assertEquals(integral + 1, server.db.users.get("u2").l("integral"));

        // Each menu action reopens the menu, because the popup closes after every tap.
        clickText(topicMenu(detail), "置顶原帖");
        assertEquals("添加置顶成功", waitToast("置顶"));
        assertEquals(1, topic.i("top"));
        clickText(topicMenu(detail), "=加精");
        assertEquals("加精成功", waitToast("加精"));
        assertEquals(1, topic.i("best"));
        clickText(topicMenu(detail), "取消置顶");
        assertEquals("取消置顶成功", waitToast("置顶"));
        assertEquals(0, topic.i("top"));
        clickText(topicMenu(detail), "删除");
        clickInDialog("=确定");
        assertEquals("删除帖子成功", waitToast("删除"));
        assertFalse(server.db.topics.containsKey(topic.s("topic_id")));
        // Once the topic is deleted, the detail screen finishes.
        assertTrue(detail.isFinishing());
    }

    /** Taps the delete icon of the list row that shows text. */
    static void clickDelete(Activity a, String text) {
        // Climbs from the text to the list row and taps that row's delete icon, which must be
        // shown first.
        View row = find(a, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        View delete = row.findViewById(R.id.common_follow_up_user_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        idle(100);
    }

    @Test
    public void deleteOwnReply() {
        Activity list = barList("13800000001");
        clickRow(list, SEED_TOPIC);
        Activity detail = next(list);
        assertTrue(shows(detail, "我去！周六上午。"));
        scrollToEnd(detail);
        // The reply is at the end of the topic, so the detail screen is scrolled there first.
        assertTrue(shows(detail, "算我一个"));
        clickDelete(detail, "算我一个");
        clickInDialog("=确定");
        assertEquals("删除评论成功", waitToast("删除"));
        assertFalse(texts(detail).contains("算我一个"));
        assertTrue(shows(detail, "我去！周六上午。"));
        // No stored post may keep the deleted text.
        for (J p : server.db.posts.values()) assertFalse(p.s("content").equals("算我一个"));
    }

    @Test
    public void deleteOwnTopicFromTheBarList() {
        // A topic by u1 is added, so u1 sees the delete icon on its row in the bar list.
        server.db.addTopic("g1", "", "u1", "我发的话题", new ArrayList<>(), server.db.tick());
        Activity list = barList("13800000001");
        assertTrue(shows(list, "我发的话题"));
        clickDelete(list, "我发的话题");
        clickInDialog("=确定");
        assertEquals("删除帖子成功", waitToast("删除"));
        assertFalse(texts(list).contains("我发的话题"));
        assertTrue(shows(list, SEED_TOPIC));
        for (J t : server.db.topics.values()) assertFalse(t.s("content").equals("我发的话题"));
    }

    @Test
    public void reportTopicOnce() {
        Activity list = barList("13800000001");
        clickRow(list, SEED_TOPIC);
        Activity detail = next(list);
        assertTrue(shows(detail, "我去！周六上午。"));
        View menu = topicMenu(detail);
        // u1 is not a master of g1, so the menu's extra functions section stays hidden.
        assertFalse(menu.findViewById(R.id.community_more_func).isShown());
        clickText(menu, "举报");
        assertEquals("举报成功,等待审核", waitToast("举报"));
        // The newest report must record u1, the type `topic` and the seeded topic's id.
        J report = server.db.reports.get(server.db.reports.size() - 1);
        assertEquals("u1 topic " + seedTopic(server.db).s("topic_id"), report.s("user_id") + " " + report.s("type") + " " + report.s("id"));
        // A second report on the same topic is refused by the server.
        clickText(topicMenu(detail), "举报");
        assertEquals("举报帖子失败你已经举报过了", waitToast("举报帖子失败"));
    }

    @Test
    public void replyWithinAFloor() {
        Activity list = barList("13800000001");
        clickRow(list, SEED_TOPIC);
        Activity detail = next(list);
        // Tapping a reply row opens its floor screen.
        clickRow(detail, "我去！周六上午。");
        Activity floor = next(detail);
        assertTrue(shows(floor, "我去！周六上午。"));
        click(floor, R.id.common_publish_send);
        assertEquals("请填写回复信息", waitToast("回复"));
        type(floor, R.id.common_publish_info_editText, "几点在门口集合？");
        click(floor, R.id.common_publish_send);
        assertEquals("发送评论成功", waitToast("评论"));
        // the submitting dialog showed its text while the reply was sent
        WebView submitting = ShadowDialog.getLatestDialog().findViewById(R.id.self_study_answer_analysis_web);
        assertEquals("正在提交评论...", shadowOf(submitting).getLastLoadDataWithBaseURL().data);
        scrollToEnd(floor);
        assertTrue(shows(floor, "几点在门口集合？"));
        J parent = null, reply = null;
        for (J p : server.db.posts.values()) {
            if (p.s("content").equals("我去！周六上午。")) parent = p;
            if (p.s("content").equals("几点在门口集合？")) reply = p;
        }
        // The floor reply's `parent` is the id of the post it answers, and its creator is u1.
        assertEquals(parent.s("post_id") + " u1", reply.s("parent") + " " + reply.s("creator"));
        J notice = server.db.notices.get(server.db.notices.size() - 1);
        // The newest notice goes to u3 with type `post_reply`.
        assertEquals("u3 post_reply", notice.s("user_id") + " " + notice.s("content_type"));
    }
}
