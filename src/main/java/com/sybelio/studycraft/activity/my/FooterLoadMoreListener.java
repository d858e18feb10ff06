package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

/**
 * 底部加载更多监听
 */
class FooterLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final MyQuestionActivity activity;

    FooterLoadMoreListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Does nothing while listView.isRefreshing() is true. Otherwise the footer shows loading before
        // onRefreshAction(3, 3), which is the same call the footer retry button makes.
        if (!this.activity.listView.isRefreshing()) {
            this.activity.logger.info("底部加载更多");
            this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            this.activity.onRefreshAction(3, 3);
        }
    }
}
