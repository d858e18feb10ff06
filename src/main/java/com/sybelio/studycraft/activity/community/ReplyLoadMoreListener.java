package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshAdapterViewBase;

class ReplyLoadMoreListener implements PullToRefreshAdapterViewBase.a_2 {
    final CommunitylistItemReplyActivity activity;

    ReplyLoadMoreListener(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void a()
    {
        // While listView.B() returns true, this end-of-list callback does nothing and the footer
        // keeps its state.
        if (!activity.listView.isRefreshing())
        {
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            activity.loadData(3, 3);
        }
    }
}
