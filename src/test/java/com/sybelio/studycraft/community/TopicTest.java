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
}
