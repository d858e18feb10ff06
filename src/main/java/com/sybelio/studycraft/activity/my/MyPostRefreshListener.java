/*
 * Sends onRefreshAction(2, 1) when MyPostActivity's list is pulled from its start; pulls in other
 * directions are ignored, and load-more comes from the footer and last-item listeners.
 */
package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

class MyPostRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final MyPostActivity activity;

    MyPostRefreshListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView refreshView, PullDirection pullDirection) {
        if (pullDirection == PullDirection.PULL_FROM_START) {
            activity.onRefreshAction(2,
                    1);
        }
    }
}
