/*
 * Handles pulls on the student list. Only a pull from the start requests mode 1; loading more is
 * left to the last-item and footer listeners.
 */
package com.sybelio.studycraft.activity.personpk;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

class SearchStudentRefreshListener implements PullToRefreshListView.OnListRefreshListener {
    final SearchStudentActivity activity;

    SearchStudentRefreshListener(SearchStudentActivity act) {
        this.activity = act;
    }

    @Override
    public void onRefresh(ListView refreshView, PullDirection direction) {
        if (direction == PullDirection.PULL_FROM_START) {
            activity.onRefreshAction(1,
                    1);
        }
    }
}
