package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Load-more listener for the best community list screen.
 *
 */
class CommunitylistBestLoadMoreListener implements PullToRefreshAdapterViewBase.a_2 {
    final CommunitylistBestActivity activity;

    CommunitylistBestLoadMoreListener(CommunitylistBestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // This is the same loadData(3, 3) request as the footer tap. The footer shows loading
        // until the callback resets it to click.
        if (!activity.listView.isRefreshing()) {
            activity.logger.info("底部加载更多");
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            activity.loadData(3, 3);
        }
    }
}
