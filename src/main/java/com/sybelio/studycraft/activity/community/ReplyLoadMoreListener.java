/*
 * Asks for more replies when the reply list's last item becomes visible, and puts the footer in
 * its loading state first.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class ReplyLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final CommunitylistItemReplyActivity activity;

    ReplyLoadMoreListener(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void onLastItemVisible()
    {
        // While listView.isRefreshing() returns true, this end-of-list callback does nothing and the footer
        // keeps its state.
        if (!activity.listView.isRefreshing())
        {
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            // The scroll path passes (3, 3), while the footer tap in ReplyLoadMoreClickListener
            // passes (3, 1).
            activity.loadData(3, 3);
        }
    }
}
