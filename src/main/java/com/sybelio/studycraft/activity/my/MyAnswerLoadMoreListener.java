package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

/**
 * 
 * 加载更多回调处理。
 */
class MyAnswerLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final MyAnswerActivity activity;

    MyAnswerLoadMoreListener(MyAnswerActivity activity) {
        this.activity = activity;
    }

    // 加载更多
    @Override
    public void onLastItemVisible() {
        // Nothing is sent while listView.isRefreshing() returns true, so the footer only shows loading when a
        // request actually goes out.
        if (!activity.listView.isRefreshing()) {
            activity.logger.debug("底部加载更多");
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            activity.onRefreshAction(3, 3);
        }
    }
}
