package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class DetailLoadMoreClickListener implements View.OnClickListener {
    final CommunitylistDetailActivity activity;

    DetailLoadMoreClickListener(CommunitylistDetailActivity communitylistdetailactivity) {
        activity = communitylistdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        // This is the footer-tap path for load more. Unlike DetailLoadMoreListener, it does not
        // check listView.isRefreshing() first.
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.loadData(3, 3);
    }
}
