/*
 * Drives a PullToRefreshListView with synthetic touch events in Robolectric. A downward drag must
 * bring it to RELEASE_TO_REFRESH, and lifting the finger must call the refresh listener once with
 * PULL_FROM_START. onRefreshComplete must then bring it back to RESET.
 */
package com.sybelio.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;
import com.yr.pulltorefresh.library.internal.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Pulling the list down past its header and letting go calls the refresh listener. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void pullAndReleaseCallsTheRefreshListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        final List<PullDirection> refreshes = new ArrayList<PullDirection>();
        list.setOnRefreshListener(new PullToRefreshListView.OnListRefreshListener() {
            @Override
            public void onRefresh(ListView refreshView, PullDirection pullDirection) {
                refreshes.add(pullDirection);
            }
        });
        // The list is attached and the looper idled, so the list is measured and laid out before
        // any touches are sent.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        long down = SystemClock.uptimeMillis();
        // Every event shares this down time, and the gesture starts at y 50.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Moves in 50-pixel steps from y 100 to 650, twelve events in all, ending 600 pixels below
        // the start. The next assertion checks that this distance passes the release threshold.
        for (int y = 100; y <= 650; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(RefreshState.RELEASE_TO_REFRESH, list.getState());
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // Moves the main looper's clock on one second, so work posted after the release runs
        // before the refreshes list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("[PULL_FROM_START]", refreshes.toString());
        list.onRefreshComplete();
        // onRefreshComplete returns the state to RESET with no further idling.
        assertEquals(RefreshState.RESET, list.getState());
    }
}
