/*
 * Drives the app under Robolectric and checks the edge rules of the 'me' tab: empty lists, which
 * bean-task rows react to a tap, sign-in at most once a day, a chat refused because of a block, a
 * block being lifted, and counters that open nothing when the profile never loaded. Each test
 * enters through me(...) with a phone number for one of the stub server's users, acts on views,
 * and then reads server.db to see what the server stored. The position helper turns a task title
 * into its adapter index, so the item clicks do not depend on row order.
 */
package com.sybelio.studycraft.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.my.MyTaskBoxActivity;
import com.sybelio.studycraft.adapter.TaskListAdapter;
import com.sybelio.studycraft.api.TaskBoxApiResponseData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.J;

/** The rules and error paths the 'me' and social jobs rest on. */
public class MeRulesTest extends MeBase {

    @Test
    public void emptyListsSayNoInfo() {
        // u1 asked nothing
        Activity main = me("13800000001");
        Activity questions = open(main, R.id.lin_ask);
        assertTrue(waitFor(() -> texts(questions).contains("暂无信息")));
        // no address book on the phone
        Activity add = menu(main, "添加好友");
        Activity contacts = open(add, R.id.user_add_friend_phone);
        assertEquals("没有通讯记录，或者未打开通讯录权限", toast());
        assertTrue(texts(contacts), texts(contacts).contains("没有记录"));
        // a keyword nobody matches
        Activity search = open(add, R.id.user_add_friend_sousuo);
        type(search, R.id.student_search_edit, "不存在的同学");
        click(search, R.id.student_search_button);
        idle(1000);
        // rows leaves out the header and footer views, so 0 means the search produced no data rows
        // at all.
        assertEquals(0, MyListsTest.rows(find(search.findViewById(R.id.pull_to_refresh_listview), ListView.class)));
    }

    @Test
    public void taskRowsOpenOnlyUnfinishedTasks() {
        Activity main = me("13800000001");
        MyTaskBoxActivity box = (MyTaskBoxActivity) menu(main, "学豆任务");
        waitFor(() -> texts(box).contains("完善资料"));
        AdapterView<?> tasks = box.findViewById(R.id.my_advance_listview);
        // u1 has a phone: binding it is done, and its row opens nothing
        tasks.performItemClick(null, position(tasks, "绑定手机"), 0);
        // A null next intent means the tap on the finished task started no screen.
        assertEquals(null, nextIntent(box));
        // the profile is not complete (no avatar): its row opens the profile
        tasks.performItemClick(null, position(tasks, "完善资料"), 0);
        Intent profile = nextIntent(box);
        assertTrue(profile.getComponent().getClassName().endsWith("UserInfoActivity"));
        // Opening the profile from a task row also finishes the task box.
        assertTrue(box.isFinishing());
    }

    /**
     * Walks the adapter's items and skips any that are not TaskMission. It returns the first index
     * whose title matches exactly. If no row matches, it throws AssertionError, so the test fails
     * instead of clicking a wrong index.
     */
    static int position(AdapterView<?> list, String title) {
        java.util.List<Object> items = ((TaskListAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof TaskBoxApiResponseData.TaskMission
                    && title.equals(((TaskBoxApiResponseData.TaskMission) items.get(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no task " + title);
    }

    @Test
    public void signInOncePerDay() {
        Activity main = me("13800000001");
        MyTaskBoxActivity box = (MyTaskBoxActivity) menu(main, "学豆任务");
        waitFor(() -> texts(box).contains("本周签到"));
        AdapterView<?> grid = box.findViewById(R.id.my_day_listview);
        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (d+5)%7 maps Monday (2) to 0
        // and Sunday (1) to 6. Wednesday, for example, is 4, and (4+5)%7 gives 2. The index
        // therefore assumes a week grid that starts on Monday.
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        grid.performItemClick(null, today, 0);
        J u1 = server.db.users.get("u1");
        // One sign-in takes u1's integral to 205. The repeat-tap check below compares against that
        // same value.
        waitFor(() -> u1.i("integral") == 205);
        // a second tap on the signed day sends nothing
        grid.performItemClick(null, today, 0);
        idle(500);
        assertEquals(205, u1.i("integral"));
        // other days take no tap
        grid.performItemClick(null, (today + 1) % 7, 0);
        idle(500);
        // The signed list still holds one entry, which shows that neither extra tap was recorded
        // by the server.
        assertEquals(1, u1.list("signed").size());
    }

    @Test
    public void blockedUsersChatIsRefusedAndBlockLifts() throws Exception {
        // u2, whom u1 follows, has blocked u1
        as("13800000002", "user/joinBlackList", "user_id", "u1", "cancel", "0");
        Activity main = me("13800000001");
        Activity follows = open(main, R.id.txt_attent);
        ListView list = waitFor(() -> MyListsTest.listShowing(follows.getWindow().getDecorView(), "李华"));
        // rowOf counts from the first data row, so the header count is added to get the ListView
        // position.
        list.performItemClick(null, MyListsTest.rowOf(list, "李华") + list.getHeaderViewsCount(), 0);
        Activity other = next(follows);
        waitFor(() -> texts(other).contains("李华"));
        Activity talk = open(other, R.id.other_chat);
        type(talk, R.id.faqs_publish_open_editText, "在吗？");
        click(talk, R.id.faqs_publish_open_send);
        assertEquals("发送失败对方已将你加入黑名单", waitToast("发送失败"));
        // u1 blocks u2, then lifts the block
        J u1 = server.db.users.get("u1");
        // The same menu item is tapped twice. The first pass confirms the dialog and checks the
        // block. The second pass clicks no dialog, so lifting the block is expected to take effect
        // on the tap alone.
        for (int i = 0; i < 2; i++) {
            click(other, R.id.common_header_right_button);
            PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            more.getContentView().findViewById(R.id.other_black_user).performClick();
            if (i == 0) {
                clickDialog(R.id.custom_alert_dialog_positive_button);
                waitFor(() -> u1.list("blacks").contains("u2"));
                assertTrue(u1.list("blacks").contains("u2"));
                // Blocking u2 also removes u2 from u1's follows.
                assertFalse(u1.list("follows").contains("u2"));
            }
        }
        waitFor(() -> u1.list("blacks").isEmpty());
        assertFalse(u1.list("blacks").contains("u2"));
    }

    @Test
    public void countsOpenNothingWhenTheProfileFailsToLoad() {
        Activity main = login("13800000001");
        // the network is gone when the 'me' tab first loads
        server.stop();
        click(main, R.id.main_activity_bottom_tab_user);
        idle(1000);
        click(main, R.id.txt_attent);
        click(main, R.id.txt_fans);
        // Both counters have been tapped, and the null intent shows that neither one started a
        // screen.
        assertEquals(null, nextIntent(main));
    }
}
