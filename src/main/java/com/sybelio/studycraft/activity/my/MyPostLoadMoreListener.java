package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class MyPostLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final MyPostActivity activity;

    MyPostLoadMoreListener(MyPostActivity activity) {
        this.activity = activity;
    }

    // 加载更多
    @Override
    public void onLastItemVisible() {
        // No request is sent while listView.isRefreshing() returns true, so the footer only shows loading for
        // a real request.
        if (!activity.listView.isRefreshing()) {
            activity.logger.debug("底部加载更多");
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            activity.onRefreshAction(3,
                    3);
        }
    }
}
