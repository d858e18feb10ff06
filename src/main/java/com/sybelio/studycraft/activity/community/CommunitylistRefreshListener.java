/*
 * Starts a reload of the community list on a pull from the top; pulls from the end are ignored
 * here.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

class CommunitylistRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    private final CommunitylistActivity activity;

    CommunitylistRefreshListener(CommunitylistActivity communitylistActivity) {
        this.activity = communitylistActivity;
    }

    @Override
    public void onRefresh(ListView listView, PullDirection direction) {
        if (direction == PullDirection.PULL_FROM_START) {
            // initialLoadType is reset to 1 on the activity first, and that stored value is what
            // loadData then receives as its second argument.
            this.activity.initialLoadType = 1;
            this.activity.loadData(2, this.activity.initialLoadType);
        }
    }
}
