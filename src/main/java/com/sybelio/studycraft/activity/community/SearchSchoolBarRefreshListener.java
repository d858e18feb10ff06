/*
 * Reruns the school bar search on a pull from the top with onRefreshAction(1, 1), the same call
 * made by keyboard search and the retry button. Pulls from the end are ignored.
 */
package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

class SearchSchoolBarRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarRefreshListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override
    public void onRefresh(ListView listView, PullDirection direction) {
        if (direction == PullDirection.PULL_FROM_START) {
            this.activity.onRefreshAction(1, 1);
        }
    }
}
