/*
 * Loads the next page of the community list when the last row scrolls into view.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class CommunitylistLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    private final CommunitylistActivity activity;

    CommunitylistLoadMoreListener(CommunitylistActivity communitylistActivity) {
        this.activity = communitylistActivity;
    }

    @Override
    public void onLastItemVisible() {
        // Does nothing while listView.isRefreshing() is true.
        if (this.activity.listView.isRefreshing()) {
            return;
        }
        // The footer is put in its loading state before the request. The arguments match the
        // footer button's loadData(3, 3), so both paths fetch in the same way.
        this.activity.logger.info("底部加载更多");
        this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        this.activity.loadData(3, 3);
    }
}
