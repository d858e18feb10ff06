/*
 * Requests the next page of the detail list when the pull-to-refresh list scrolls to its last
 * item. The footer is set to loading before the request.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class DetailLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final CommunitylistDetailActivity activity;

    DetailLoadMoreListener(CommunitylistDetailActivity communitylistdetailactivity) {
        activity = communitylistdetailactivity;
    }

    @Override
    public void onLastItemVisible()
    {
        // While listView.isRefreshing() returns true, neither the footer nor a request is touched.
        if (!activity.listView.isRefreshing())
        {
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            // These are the same arguments the footer-tap path uses, so both ways of asking for
            // more load alike.
            activity.loadData(3, 3);
        }
    }
}
