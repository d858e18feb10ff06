/*
 * Covers the discover tab: its entry rows, the community home with groups and school bars, bar
 * search, and the followed-bars list. It also covers a bar's info screen and friend discovery.
 * Entries are reached by tapping rows, then the started intent or next activity is checked. Follow
 * and unfollow taps are confirmed against the follower lists in `server.db`. `barHome` and
 * `barPage` are shared with the other community tests to reach the school bar page.
 */
package com.sybelio.studycraft.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.FragementContainerActivity;
import com.sybelio.studycraft.activity.community.CollectSchoolBarActivity;
import com.sybelio.studycraft.activity.community.CommunitylistActivity;
import com.sybelio.studycraft.activity.personpk.PKFirstSelectActivtiy;
import com.sybelio.studycraft.fragment.AnswerFragment;
import com.sybelio.studycraft.fragment.DiscoveryFragment;
import com.sybelio.studycraft.fragment.DiscoveryFriendFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class DiscoverTest extends CommunityBase {

    @Test
    public void discoverOpensItsFourEntries() {
        Activity main = login("13800000001");
        click(main, R.id.main_activity_bottom_tab_community);
        String[] entries = {"竞技", "问答", "社区", "发现好友"};
        Class<?>[] targets = {PKFirstSelectActivtiy.class, AnswerFragment.class, DiscoveryFragment.class, DiscoveryFriendFragment.class};
        Intent qa = null;
        // Each row starts an activity. Row 0 opens the PK screen with season id "3". Rows 1 to 3
        // open the fragment container with the class to host as a serializable extra. `targets[0]`
        // is not read, because row 0 takes the first branch.
        for (int i = 0; i < 4; i++) {
            clickRow(main, entries[i]);
            Intent intent = nextIntent(main);
            // The question-and-answer intent is kept, so the container can be started from it
            // after the loop.
            if (i == 1) qa = intent;
            if (i == 0) {
                assertEquals(PKFirstSelectActivtiy.class.getName(), intent.getComponent().getClassName());
                assertEquals("3", intent.getStringExtra("key_season_id"));
            } else {
                assertEquals(FragementContainerActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(targets[i], intent.getSerializableExtra("key_class_name"));
            }
        }
        // a fragment entry opens in the container
        Activity answers = start(FragementContainerActivity.class, qa);
        assertTrue(shows(answers, "我要答题"));
    }

    @Test
    public void communityHomeListsGroupsAndOpensOne() {
        Activity home = discover("13800000001", "社区");
        assertTrue(shows(home, "我关注的"));
        assertTrue(shows(home, "海淀实验中学吧"));
        clickRow(home, "数学学习圈");
        Activity list = next(home);
        assertEquals(CommunitylistActivity.class, list.getClass());
        assertTrue(shows(list, "有理数加减法有什么好记的技巧？"));
    }

    @Test
    public void barHomeFollowsARecommendedBar() {
        Activity home = discover("13800000001", "社区");
        clickText(home, "学校吧");
        assertTrue(shows(home, "朝阳一中吧"));
        // The `=` prefix matches only the exact text, so this taps the follow button and not a
        // longer text that contains it.
        clickText(home, "=关注");
        assertTrue(shows(home, "已关注"));
        assertTrue(server.db.groups.get("g4").list("followers").contains("u1"));
    }

    static Activity barHome(String phone) {
        // `R.id.tab_right_bt` switches the community home to its school bar tab. The search entry
        // is then looked up, which waits until that tab is shown.
        Activity home = discover(phone, "社区");
        click(home, R.id.tab_right_bt);
        find(home, "搜索校吧");
        return home;
    }

    /** The school bar page of the community screen. */
    static View barPage(Activity home) {
        // Child 1 of the pager is taken as the school bar page, so its texts are searched apart
        // from the other page's.
        return ((ViewGroup) home.findViewById(R.id.pager_view)).getChildAt(1);
    }

    @Test
    public void barSearchFindsFollowsAndOpensABar() {
        Activity home = barHome("13800000001");
        clickText(home, "搜索校吧");
        Activity search = next(home);
        type(search, R.id.student_search_edit, "朝阳");
        click(search, R.id.student_search_button);
        assertTrue(shows(search, "朝阳一中吧"));
        clickText(search, "=关注");
        assertTrue(shows(search, "已关注"));
        assertTrue(server.db.groups.get("g4").list("followers").contains("u1"));
        clickRow(search, "朝阳一中吧");
        Activity list = next(search);
        assertEquals("g4", list.getIntent().getStringExtra("key_intent_group_id"));
        assertTrue(shows(list, "朝阳一中吧"));
    }

    @Test
    public void collectedBarsListAllFollowedBars() {
        // Adds five school bars, g5 to g9, each created by u4 and followed by u1. The lists are
        // mutable so follow changes can edit them.
        for (int i = 5; i <= 9; i++) {
            server.db.groups.put("g" + i, stub.server.J.of("group_id", "g" + i, "name", "第" + i + "中学吧", "bar", 1, "school_id", "",
                    "category", "学校", "scorable", 0, "permission", 1, "creator", "u4", "masters", new java.util.ArrayList<>(List.of("u4")),
                    "followers", new java.util.ArrayList<>(List.of("u1"))));
        }
        Activity home = barHome("13800000001");
        clickText(home, "全部收藏");
        Activity collected = next(home);
        assertTrue(shows(collected, "海淀实验中学吧"));
        // The row text sits two levels below the list view, so two `getParent` calls reach the
        // AdapterView.
        AdapterView<?> rows = (AdapterView<?>) find(collected, "第5中学吧").getParent().getParent();
        // The wrapped adapter leaves out header and footer rows. 6 expects the five bars added
        // above plus the bar checked just before.
        assertEquals(6, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        clickRow(collected, "第5中学吧");
        Activity list = next(collected);
        assertEquals("g5", list.getIntent().getStringExtra("key_intent_group_id"));
        assertTrue(shows(list, "第5中学吧"));
    }

    /** A failed load of the followed bars shows the server's message. */
    @Test
    public void collectedBarsShowTheServersFailureMessage() {
        login("13800000001");
        // Clearing the server's sessions makes the next load fail as not logged in. The screen
        // must show the server's message.
        server.db.sessions.clear();
        assertTrue(shows(start(CollectSchoolBarActivity.class), "请先登录"));
    }

    @Test
    public void barInfoShowsMastersAchievementsAndUnfollows() {
        Activity home = barHome("13800000002");
        clickText(barPage(home), "=海淀实验中学吧");
        Activity list = next(home);
        clickText(list, "本吧信息");
        Activity info = next(list);
        // The info screen opens as u2 with 3 followers; after u2 unfollows, it must show 2.
        assertTrue(shows(info, "关注：3"));
        assertTrue(shows(info, "李华"));
        clickText(info, "申请吧主");
        // The apply-for-master tap only shows a dialog with a text; it is dismissed so later
        // dialog lookups do not find it.
        assertTrue(waitFind(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请吧主请联系管理员").isShown());
        ShadowDialog.getLatestDialog().dismiss();
        clickText(info, "=查看");
        Activity achievements = next(info);
        assertTrue(shows(achievements, "发帖 1 篇，回复 0 条"));
        clickText(info, "取消关注");
        assertTrue(shows(info, "关注：2"));
        assertFalse(server.db.groups.get("g1").list("followers").contains("u2"));
    }

    @Test
    public void friendDiscoveryListsFollowsAndOpens() {
        Activity friends = discover("13800000001", "发现好友");
        assertTrue(shows(friends, "同班同学"));
        assertTrue(shows(friends, "关注 1"));
        assertTrue(shows(friends, "粉丝 2"));
        clickRow(friends, "王芳");
        Activity other = next(friends);
        // The friend row opens the other user's screen with `user_id` u3 in its intent.
        assertEquals("u3", other.getIntent().getStringExtra("user_id"));
        clickText(friends, "更多");
        Activity detail = next(friends);
        assertTrue(shows(detail, "王芳"));
        // Following u3 from the detail list must show the mutual-follow state and add u3 to u1's
        // follows.
        clickText(detail, "=关注");
        assertTrue(shows(detail, "相互关注"));
        assertTrue(server.db.users.get("u1").list("follows").contains("u3"));
        click(friends, R.id.fans_bt);
        Activity fans = next(friends);
        assertTrue(shows(fans, "王芳"));
    }
}
