/*
 * Maps a pull-to-refresh gesture to onRefreshAction(2, 1) only when pulled from the start. Other
 * pull directions are ignored, which leaves loading further pages to the last-item listener.
 */
package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

class MyTopicRefreshListener implements PullToRefreshListView.OnListRefreshListener {

	final MyTopicActivity activity;

	MyTopicRefreshListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(ListView refreshView, PullDirection direction) {
		if (direction == PullDirection.PULL_FROM_START) {
			activity.onRefreshAction(2, 1);
		}
	}
}
