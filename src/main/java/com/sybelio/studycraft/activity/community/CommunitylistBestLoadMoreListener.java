/*
 * Starts a load-more request when the last list item becomes visible, unless a pull-to-refresh is
 * running. The footer is set to loading before loadData(3, 3) is called.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

/**
 * Load-more listener for the best community list screen.
 *
 */
class CommunitylistBestLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final CommunitylistBestActivity activity;

    CommunitylistBestLoadMoreListener(CommunitylistBestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Skipping while refreshing keeps a load-more from starting while the list is being
        // reloaded from the top.
        if (!activity.listView.isRefreshing()) {
            activity.logger.info("底部加载更多");
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            activity.loadData(3, 3);
        }
    }
}
