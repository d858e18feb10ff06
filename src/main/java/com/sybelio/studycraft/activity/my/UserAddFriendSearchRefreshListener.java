/*
 * Repeats the friend search with onRefreshAction(1, 1) when the list is pulled from its start.
 * This is the same call the keyboard search and retry make, and other pull directions do nothing.
 */
package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

/**
 * 
 * 用户添加朋友搜索下拉刷新处理。
 */
class UserAddFriendSearchRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final UserAddFriendSearchActivity activity;

    UserAddFriendSearchRefreshListener(UserAddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView refreshView, PullDirection pullDirection) {
        if (pullDirection == PullDirection.PULL_FROM_START) {
            activity.onRefreshAction(1, 1);
        }
    }
}
