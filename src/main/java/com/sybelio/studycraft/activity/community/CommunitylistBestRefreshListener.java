/*
 * Reloads the best list when it is pulled from the top. initialLoadType is set to 1 before
 * loadData(2, 1), so the load callback skips its type 2 reload step. Pulls from the other end are
 * ignored.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

/**
 * Listener for refresh events in the best community list screen.
 *
 */
class CommunitylistBestRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final CommunitylistBestActivity activity;

    CommunitylistBestRefreshListener(CommunitylistBestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView listView, PullDirection direction) {
        if (direction == PullDirection.PULL_FROM_START) {
            activity.initialLoadType = 1;
            activity.loadData(2, activity.initialLoadType);
        }
    }
}
