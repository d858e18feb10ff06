/*
 * Turns a pull from the top of MyAnswerActivity's list into onRefreshAction(2, 1), the same
 * request the retry button sends; a pull from any other direction does nothing here.
 */
package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

/**
 * 
 * 我的答疑下拉刷新处理。
 */
class MyAnswerRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final MyAnswerActivity activity;

    MyAnswerRefreshListener(MyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView refreshView, PullDirection pullDirection) {
        if (pullDirection == PullDirection.PULL_FROM_START) {
            activity.onRefreshAction(2, 1);
        }
    }
}
