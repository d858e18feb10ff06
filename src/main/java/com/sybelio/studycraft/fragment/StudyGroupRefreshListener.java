/*
 * Turns a pull on the group list into a reload from the start. refreshList runs in header mode, so
 * the load callback replaces the listed groups instead of appending to them.
 */
package com.sybelio.studycraft.fragment;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;

class StudyGroupRefreshListener implements PullToRefreshListView.OnListRefreshListener {
	final StudyGroupListFragment fragment;

	StudyGroupRefreshListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(ListView listView, com.yr.pulltorefresh.library.internal.PullDirection direction) {
		// Only a pull from the start reloads the list from the first group.
		if (direction == com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START) {
			fragment.refreshList(StudyGroupListFragment.TYPE_FROM_HEADER, StudyGroupListFragment.TYPE_INITIAL);
		}
	}
}
