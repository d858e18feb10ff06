/*
 * Tests the class space of a logged-in student: publishing topics, replying to a topic and to a
 * floor, reporting, class notices, deleting one's own topic, and the manager's pin, best and
 * delete menu. Every test reaches the space through the main screen's right tab. The tests then
 * work on list rows with the ClassBase helpers and with row and unread here, which look only at
 * the rows the ListView currently holds as children. Results are checked on screen through texts
 * and toasts, and in server.db's topics, posts, reports and notices, found by their content text.
 * Some tests post as other users through as() to create replies and notices.
 */
package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ClassSpaceDetailActivity;
import com.sybelio.studycraft.activity.classes.ClassSpaceReplyActivity;
import com.sybelio.studycraft.activity.classes.MessageClassActivity;
import com.sybelio.studycraft.activity.community.CommunityPublishActivity;

import org.junit.Test;

import stub.server.J;

/** The class space: topics, publishing, a topic with its replies, and its more menu. */
public class ClassSpaceTest extends ClassBase {

    @Test
    public void publishTopic() {
        Activity main = login("13800000001");
        click(main, R.id.tab_right_bt);
        click(main, R.id.class_space_publish);
        CommunityPublishActivity publish = (CommunityPublishActivity) next(main);
        type(publish, R.id.community_publish_content, "明天带圆规");
        click(publish, R.id.common_header_right_button);
        // The publish screen finishing marks the request as done.
        waitFor(publish::isFinishing);
        boolean stored = false;
        // Topic ids are made by the server, so every topic is scanned. |= keeps a match once
        // found, and clazz_id must be c1, the user's class.
        for (J t : server.db.topics.values()) stored |= t.s("content").equals("明天带圆规") && t.s("clazz_id").equals("c1");
        assertTrue(stored);
        // The new topic must also appear in the main screen's list.
        assertTrue(waitFor(() -> texts(main).contains("明天带圆规")));
    }

    @Test
    public void replyToTopicAndFloorThenReport() {
        Activity main = login("13800000001");
        click(main, R.id.tab_right_bt);
        waitFor(() -> texts(main).contains("本周五下午开家长会"));
        View space = main.findViewById(R.id.class_space_refresh_layout);
        // Opens the first row, the teacher's topic waited for above.
        clickRow(space, R.id.pull_to_refresh_listview, 0);
        ClassSpaceDetailActivity detail = (ClassSpaceDetailActivity) next(main);
        waitFor(() -> texts(detail).contains("收到"));
        type(detail, R.id.common_publish_info_editText, "我会通知的");
        click(detail, R.id.common_publish_send);
        assertTrue(waitFor(() -> texts(detail).contains("我会通知的")));
        J post = null;
        // Finds the stored reply by its text; the last match wins. If nothing matches, post stays
        // null and the next line throws.
        for (J p : server.db.posts.values()) if (p.s("content").equals("我会通知的")) post = p;
        assertEquals("u1", post.s("creator"));

        // the floor of u2's reply: answer it there
        ListView list = list(detail.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        // Child 1 is the row under the topic, u2's reply. Its discuss control opens that floor.
        list.getChildAt(1).findViewById(R.id.common_follow_up_user_discuss).performClick();
        ClassSpaceReplyActivity floor = (ClassSpaceReplyActivity) next(detail);
        assertTrue(waitFor(() -> texts(floor).contains("收到")));
        // The floor screen labels the reply as floor 1.
        assertTrue(texts(floor).contains("1楼"));
        type(floor, R.id.common_publish_info_editText, "谢谢提醒");
        click(floor, R.id.common_publish_send);
        assertTrue(waitFor(() -> texts(floor).contains("谢谢提醒")));
        J sub = null;
        for (J p : server.db.posts.values()) if (p.s("content").equals("谢谢提醒")) sub = p;
        // The sub-reply's parent is the floor's post p1007, not the topic.
        assertEquals("p1007", sub.s("parent"));

        // the more menu of a student offers the report only
        click(detail, R.id.common_header_right_button);
        // The menu is a PopupWindow, so it is read from the application's shadow rather than from
        // the activity.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow();
        // The manager section of the menu is GONE for a student.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.community_more_func).getVisibility());
        menu.getContentView().findViewById(R.id.community_report_submit).performClick();
        waitFor(() -> !server.db.reports.isEmpty());
        // The stored report carries type class_zone.
        assertEquals("class_zone", server.db.reports.get(0).s("type"));
        assertEquals("举报成功,等待审核", waitToast("举报"));
    }

    @Test
    public void classNoticeOfAReplyOpensTheTopic() throws Exception {
        Activity main = login("13800000001");
        click(main, R.id.tab_right_bt);
        click(main, R.id.class_space_publish);
        CommunityPublishActivity publish = (CommunityPublishActivity) next(main);
        type(publish, R.id.community_publish_content, "周末去博物馆吗");
        click(publish, R.id.common_header_right_button);
        waitFor(publish::isFinishing);
        String topicId = null;
        for (J t : server.db.topics.values()) if (t.s("content").equals("周末去博物馆吗")) topicId = t.s("topic_id");
        // 李华 answers on her phone
        as("13800000002", "mClazzZone/addPost", "topic_id", topicId, "content", "我也去");
        // On the class tab, the header's right button opens the class notices.
        click(main, R.id.common_header_right_button);
        MessageClassActivity notices = (MessageClassActivity) next(main);
        waitFor(() -> texts(notices).contains("我也去"));
        // Row 0 is the notice of the reply just posted.
        clickRow(notices.getWindow().getDecorView(), R.id.pull_to_refresh_listview, 0);
        ClassSpaceDetailActivity detail = (ClassSpaceDetailActivity) next(notices);
        // The notice hands the topic's id to the detail screen through TOPIC_ID_KEY.
        assertEquals(topicId, detail.getIntent().getStringExtra(ClassSpaceDetailActivity.TOPIC_ID_KEY));
        assertTrue(waitFor(() -> texts(detail).contains("周末去博物馆吗") && texts(detail).contains("我也去")));
    }

    /** How many notice rows show the unread red point. */
    static int unread(Activity notices) {
        // Counts only the rows present as children, so rows that are not laid out are not counted.
        // Rows without a red-point view are skipped.
        ListView rows = list(notices.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View point = rows.getChildAt(i).findViewById(R.id.img_red_point);
            if (point != null && point.isShown()) n++;
        }
        return n;
    }

    @Test
    public void classNoticesAllMarkedRead() throws Exception {
        // Seeds a topic of u1 straight into the store, so the two replies below make class notices
        // for u1.
        J topic = server.db.addTopic("", "c1", "u1", "周末去博物馆吗", new java.util.ArrayList<>(), server.db.tick());
        as("13800000002", "mClazzZone/addPost", "topic_id", topic.s("topic_id"), "content", "我也去");
        as("13800000003", "mClazzZone/addPost", "topic_id", topic.s("topic_id"), "content", "算我一个");
        Activity main = login("13800000001");
        click(main, R.id.tab_right_bt);
        click(main, R.id.common_header_right_button);
        MessageClassActivity notices = (MessageClassActivity) next(main);
        waitFor(() -> texts(notices).contains("我也去") && texts(notices).contains("算我一个"));
        // Two replies give two unread rows.
        assertEquals(2, unread(notices));
        // The read-all button is looked up inside the notice screen's header view.
        android.widget.TextView readAll = notices.findViewById(R.id.common_header_title_id).findViewById(R.id.common_header_right_button);
        assertEquals("全部已读", readAll.getText().toString());
        readAll.performClick();
        waitFor(() -> unread(notices) == 0);
        int read = 0;
        // Sums the read flag over u1's notices whose content type starts with cz_. Both notices
        // read gives 1 + 1 = 2.
        for (J n : server.db.notices) if (n.s("user_id").equals("u1") && n.s("content_type").startsWith("cz_")) read += n.i("read");
        assertEquals(2, read);
        assertEquals(0, unread(notices));
        // Once everything is read, the button's text is empty, while the notice rows stay listed.
        assertEquals("", readAll.getText().toString());
        assertTrue(texts(notices).contains("我也去") && texts(notices).contains("算我一个"));
    }

    /** The class-space row showing `content`, or null. */
    static View row(Activity main, String content) {
        ListView rows = list(main.findViewById(R.id.class_space_refresh_layout), R.id.pull_to_refresh_listview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView text = rows.getChildAt(i).findViewById(R.id.common_follow_up_content_info);
            if (text != null && text.getText().toString().equals(content)) return rows.getChildAt(i);
        }
        return null;
    }

    @Test
    public void ownTopicDeletedFromTheList() {
        Activity main = login("13800000001");
        click(main, R.id.tab_right_bt);
        click(main, R.id.class_space_publish);
        CommunityPublishActivity publish = (CommunityPublishActivity) next(main);
        type(publish, R.id.community_publish_content, "作业好难");
        click(publish, R.id.common_header_right_button);
        // waitFor hands back the row once row() stops returning null.
        View mine = waitFor(() -> row(main, "作业好难"));
        View teachers = row(main, "本周五下午开家长会，请同学们通知家长。");
        // The delete control is INVISIBLE on the teacher's topic and VISIBLE on one's own.
        assertEquals(View.INVISIBLE, teachers.findViewById(R.id.common_follow_up_user_delete).getVisibility());
        View delete = mine.findViewById(R.id.common_follow_up_user_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertEquals("删除帖子成功", waitToast("删除"));
        // No stored topic keeps the deleted text.
        for (J t : server.db.topics.values()) assertTrue(!t.s("content").equals("作业好难"));
        assertTrue(waitFor(() -> row(main, "作业好难") == null));
    }

    @Test
    public void theTeachersMenuPinsMarksBestAndDeletes() {
        // the server tells the viewer he manages the class (role 2), as it tells the class teacher
        server.db.classes.get("c1").put("teacher", "u1");
        Activity main = login("13800000001");
        click(main, R.id.tab_right_bt);
        waitFor(() -> texts(main).contains("本周五下午开家长会"));
        clickRow(main.findViewById(R.id.class_space_refresh_layout), R.id.pull_to_refresh_listview, 0);
        ClassSpaceDetailActivity detail = (ClassSpaceDetailActivity) next(main);
        waitFor(() -> texts(detail).contains("收到"));
        J topic = null;
        // Keeps the server's own record, so the later i("top") and i("best") reads see what the
        // menu's requests changed.
        for (J t : server.db.topics.values()) if (t.s("content").startsWith("本周五下午开家长会")) topic = t;
        click(detail, R.id.common_header_right_button);
        View menu = org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.community_more_func).getVisibility());
        assertEquals("置顶原帖", ((android.widget.TextView) menu.findViewById(R.id.community_topic_top)).getText().toString());
        menu.findViewById(R.id.community_topic_top).performClick();
        assertEquals("添加置顶", waitToast("置顶"));
        assertEquals(1, topic.i("top"));
        // The menu is opened again before each action and read anew. After pinning, its label has
        // switched to the unpin text.
        click(detail, R.id.common_header_right_button);
        menu = org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("取消置顶", ((android.widget.TextView) menu.findViewById(R.id.community_topic_top)).getText().toString());
        menu.findViewById(R.id.community_topic_best).performClick();
        assertEquals("加精", waitToast("加精"));
        assertEquals(1, topic.i("best"));
        click(detail, R.id.common_header_right_button);
        menu = org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.community_topic_del).performClick();
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertEquals("删除帖子成功", waitToast("删除"));
        // Deleting from the detail screen removes the topic from the store and closes the screen.
        assertTrue(!server.db.topics.containsKey(topic.s("topic_id")));
        assertTrue(detail.isFinishing());
    }
}
