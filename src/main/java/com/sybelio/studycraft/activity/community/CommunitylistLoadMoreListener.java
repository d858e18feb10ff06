package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshAdapterViewBase;

class CommunitylistLoadMoreListener implements PullToRefreshAdapterViewBase.a_2 {
    private final CommunitylistActivity activity;

    CommunitylistLoadMoreListener(CommunitylistActivity communitylistActivity) {
        this.activity = communitylistActivity;
    }

    @Override
    public void a() {
        // Does nothing while listView.B() is true.
        if (this.activity.listView.isRefreshing()) {
            return;
        }
        this.activity.logger.info("底部加载更多");
        this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        // Same request as tapping the load-more footer.
        this.activity.loadData(3, 3);
    }
}
