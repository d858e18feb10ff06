/*
 * Loads the next page of school bar search results when the last row scrolls into view.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class SearchSchoolBarLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarLoadMoreListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override
    public void onLastItemVisible() {
        // Does nothing while listView.isRefreshing() is true.
        if (this.activity.listView.isRefreshing()) {
            return;
        }
        // The footer shows its loading state before the request. The arguments match the footer
        // button's onRefreshAction(2, 1), so both paths fetch in the same way.
        this.activity.logger.info("底部加载更多");
        this.activity.loadMoreFooter.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        this.activity.onRefreshAction(2, 1);
    }
}
