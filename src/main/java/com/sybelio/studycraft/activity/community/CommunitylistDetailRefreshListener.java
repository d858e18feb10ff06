/*
 * Reloads the detail screen when its list is pulled from the top, by calling loadData(2, 1), the
 * same pair the best list uses for a top refresh. Pulls from the other end are ignored.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

/**
 * Listener for refresh events in the community detail screen.
 *
 */
class CommunitylistDetailRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final CommunitylistDetailActivity activity;

    CommunitylistDetailRefreshListener(CommunitylistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView listView, PullDirection direction) {
        if (direction == PullDirection.PULL_FROM_START) {
            activity.loadData(2, 1);
        }
    }
}
