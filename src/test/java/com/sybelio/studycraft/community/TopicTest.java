package com.sybelio.studycraft.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistActivity;

import org.junit.Test;

import java.util.ArrayList;

import stub.server.J;

public class TopicTest extends CommunityBase {

    /** Opens the bar g1 as a follower opens it: bar home, then its name among my bars. */
    static Activity barList(String phone) {
        Activity home = DiscoverTest.barHome(phone);
        clickText(DiscoverTest.barPage(home), "=海淀实验中学吧");
        Activity list = next(home);
        assertEquals(CommunitylistActivity.class, list.getClass());
        return list;
    }

    @Test
    public void topicListLoadsMoreFiltersBestAndSignsIn() {
        for (int i = 1; i <= 11; i++) server.db.addTopic("g1", "", "u3", "话题" + i, new ArrayList<>(), server.db.tick());
        J best = server.db.addTopic("g1", "", "u2", "精华话题", new ArrayList<>(), server.db.tick());
        best.put("best", 1);
        Activity list = barList("13800000001");
        assertTrue(shows(list, "精华话题"));
        clickText(list, "=签到");
        assertTrue(shows(list, "已签到"));
        assertTrue(server.db.groups.get("g1").list("signins").get(0).toString().startsWith("u1:"));
        clickText(list, "=精华");
        Activity bestList = next(list);
        assertTrue(shows(bestList, "精华话题"));
        System.out.println("B " + texts(bestList));
        assertFalse(texts(bestList).contains("话题11"));
        scrollToEnd(list);
        clickText(list, "点击加载更多");
        idle(1000);
        scrollToEnd(list);
        assertTrue(shows(list, "周末有人一起去图书馆自习吗？"));
        assertEquals(13 + 2, ((ListView) list.findViewById(android.R.id.list)).getCount());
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
        click(list, R.id.common_header_right_button);
        Activity publish = next(list);
        click(publish, R.id.common_header_right_button);
        assertEquals("请选择发布内容或者发布照片", waitToast("请选择"));
        type(publish, R.id.community_publish_content, "分享一道好题");
        click(publish, R.id.community_publish_image);
        galleryPhoto(publish);
        click(publish, R.id.common_header_right_button);
        assertEquals("发布成功", waitToast("发布"));
        J topic = null;
        for (J t : server.db.topics.values()) if (t.s("content").equals("分享一道好题")) topic = t;
        assertEquals("g2 u1", topic.s("group_id") + " " + topic.s("creator"));
        assertEquals(1, topic.list("picture_urls").size());
        assertTrue(publish.isFinishing());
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
        assertEquals("请选择图片", waitToast("请选择"));
        int topics = server.db.topics.size();
        click(publish, R.id.community_publish_image);
        galleryPhoto(publish);
        click(publish, R.id.common_header_right_button);
        assertEquals("发布成功", waitToast("发布"));
        assertEquals(topics + 1, server.db.topics.size());
    }
}
