package com.sybelio.studycraft.activity.classes;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

class SearchClassRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final SearchClassActivity activity;

    SearchClassRefreshListener(SearchClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(ListView listView, PullDirection mode) {
        // Only a pull from the start reloads, using the same onRefreshAction(1, 1) call as the error
        // retry.
        if (mode == PullDirection.PULL_FROM_START) {
            activity.onRefreshAction(1, 1);
        }
    }
}
