package com.sybelio.studycraft.me;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.UserHomeAdapter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Helpers of the 'me' and social tests: the 'me' tab, its menu, dialogs and toasts. */
abstract class MeBase extends AppTest {

    /** A finger works the screens: lists keep no selection that would scroll them. */
    @org.junit.Before
    public void touchMode() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Logs in and opens the 'me' tab of the main screen, once the user's own data is shown. */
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

    static List<UserHomeAdapter.HomeItem> menuItems(Activity main) {
        ListView list = find(main.findViewById(R.id.normal_pull_to_refresh_layout2), ListView.class);
        return ((UserHomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems();
    }

    /** Taps the row of the 'me' menu with that title and returns the screen it opens. */
    static Activity menu(Activity main, String title) {
        ListView list = find(main.findViewById(R.id.normal_pull_to_refresh_layout2), ListView.class);
        List<UserHomeAdapter.HomeItem> items = menuItems(main);
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
                idle(100);
                return next(main);
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** Opens the screen `from` starts on a click of that view. */
    static Activity open(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    /** Hands the result the finished `child` set back to `parent`, as the system does. */
    static void returnResult(Activity parent, Activity child) {
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(),
                org.robolectric.Shadows.shadowOf(child).getResultCode(), org.robolectric.Shadows.shadowOf(child).getResultIntent());
        idle(100);
    }

    /** Picks a row of the list dialog shown last. */
    static void pickInDialog(int position) {
        ListView list = dialog().findViewById(R.id.dialog_listview);
        list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
        idle(100);
    }

    /** A user's pull down on a pull-to-refresh view, from its top. */
    static void pull(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 50, 600, 0));
        idle(300);
    }

}
