package com.sybelio.studycraft.activity.community;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.i;

class SearchSchoolBarRefreshListener implements PullToRefreshListView.b_2 {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarRefreshListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override
    public void a(ListView listView, i direction) {
        // Only a pull from the start refreshes. Pulls from the end are handled by the load-more
        // listener.
        if (direction == i.PULL_FROM_START) {
            this.activity.onRefreshAction(1, 1);
        }
    }
}
