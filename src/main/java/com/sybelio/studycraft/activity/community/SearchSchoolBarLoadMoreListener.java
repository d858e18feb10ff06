package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshAdapterViewBase;

class SearchSchoolBarLoadMoreListener implements PullToRefreshAdapterViewBase.a_2 {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarLoadMoreListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override
    public void a() {
        // Does nothing while listView.B() is true.
        if (this.activity.listView.isRefreshing()) {
            return;
        }
        this.activity.logger.info("底部加载更多");
        // The footer is switched to loading before the request starts.
        this.activity.loadMoreFooter.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        this.activity.onRefreshAction(2, 1);
    }
}
