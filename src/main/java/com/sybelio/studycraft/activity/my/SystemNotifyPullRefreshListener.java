/*
 * Refreshes MySystemNotifyActivity's list on a pull-down from the top: only PULL_FROM_START calls
 * onRefreshAction(2, 1), and pulls in any other direction do nothing here.
 */
package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

/**
 * 下拉刷新列表
 */
class SystemNotifyPullRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final MySystemNotifyActivity activity;

    SystemNotifyPullRefreshListener(MySystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView refreshView, PullDirection direction) {
        if (direction == PullDirection.PULL_FROM_START) {
            this.activity.onRefreshAction(2, 1);
        }
    }
}
