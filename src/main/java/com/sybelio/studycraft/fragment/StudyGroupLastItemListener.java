/*
 * Hooked to the group list's pull-to-refresh view, this asks the fragment for the next page when
 * the last row shows. The footer switches to its loading look first, and refreshList runs in
 * footer mode, so the load callback appends the page.
 */
package com.sybelio.studycraft.fragment;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the last row loads the next page unless a refresh is running.
 */
class StudyGroupLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
	final StudyGroupListFragment fragment;

	StudyGroupLastItemListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		// Both checks keep a second request from overlapping one already running; the load
		// callback clears loadingMore again on success and on failure.
		if (!fragment.refreshListView.isRefreshing() && !fragment.loadingMore) {
			fragment.footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
			fragment.refreshList(StudyGroupListFragment.TYPE_FROM_FOOTER, StudyGroupListFragment.TYPE_FROM_FOOTER);
		}
	}
}
