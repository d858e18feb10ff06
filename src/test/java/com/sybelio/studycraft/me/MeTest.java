package com.sybelio.studycraft.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.my.MyTaskBoxActivity;
import com.sybelio.studycraft.adapter.UserHomeAdapter;

import org.junit.Test;

import java.util.List;

import stub.server.J;

/** The 'me' tab and the screens its menu opens. */
public class MeTest extends AppTest {

    /** Logs in and opens the 'me' tab of the main screen. */
    static Activity me(String phone) {
        Activity main = login(phone);
        click(main, R.id.main_activity_bottom_tab_user);
        waitFor(() -> texts(main).contains("学豆 |"));
        return main;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the 'me' menu with that title and returns the screen it opens. */
    static Activity menu(Activity main, String title) {
        ListView list = find(main.findViewById(R.id.normal_pull_to_refresh_layout2), ListView.class);
        List<UserHomeAdapter.HomeItem> items = ((UserHomeAdapter) ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
                idle(100);
                return next(main);
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    @Test
    public void meHomeShowsCountsAndMenu() {
        Activity main = me("13800000002");
        String shown = waitFor(() -> texts(main).contains("李华") ? texts(main) : null);
        // u2: 500 beans, one question, one topic, two replies, follows u1, fans u1
        assertTrue(shown, shown.contains("500学豆 | 李华 | 1 | 0 | 1 | 2 | 关注 1 | 粉丝 1"));
        ListView list = find(main.findViewById(R.id.normal_pull_to_refresh_layout2), ListView.class);
        String rows = "";
        for (Object item : ((UserHomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems()) {
            rows += ((UserHomeAdapter.HomeItem) item).getTitle() + ",";
        }
        assertEquals("学豆商城,学豆任务,系统通知,消息,每邀请一位好友注册得 20 学豆,添加好友,意见反馈,给口袋君好评,", rows);
    }

    @Test
    public void beanTasksDailySignIn() {
        Activity main = me("13800000001");
        MyTaskBoxActivity box = (MyTaskBoxActivity) menu(main, "学豆任务");
        waitFor(() -> texts(box).contains("绑定手机"));
        String shown = texts(box);
        assertTrue(shown, shown.contains("日常任务") && shown.contains("进阶任务") && shown.contains("本周签到"));
        // today's cell of the week grid
        AdapterView<?> grid = box.findViewById(R.id.my_day_listview);
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        grid.performItemClick(null, today, 0);
        J u1 = server.db.users.get("u1");
        waitFor(() -> u1.i("integral") == 205);
        assertEquals(205, u1.i("integral"));
        assertEquals(1, u1.list("signed").size());
    }
}
