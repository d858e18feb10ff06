/*
 * Reloads the first reply page when the list is pulled from its start. Pulls from any other
 * direction call nothing.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

class ReplyPullRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final CommunitylistItemReplyActivity activity;

    ReplyPullRefreshListener(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void onRefresh(ListView listview, PullDirection pulldirection)
    {
        if (pulldirection == PullDirection.PULL_FROM_START)
            activity.loadData(2, 1);
    }
}
