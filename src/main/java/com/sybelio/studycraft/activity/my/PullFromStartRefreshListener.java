/*
 * Reloads the question list when the user pulls down from the top: only PULL_FROM_START calls
 * onRefreshAction(2, 1) on the activity, and pulls from any other direction are ignored.
 */
package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

/**
 * 下拉刷新重新加载列表数据
 */
class PullFromStartRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final MyQuestionActivity activity;

    PullFromStartRefreshListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView refreshView, PullDirection direction) {
        if (direction == PullDirection.PULL_FROM_START) {
            this.activity.onRefreshAction(2, 1);
        }
    }
}
