package com.sybelio.studycraft.fragment;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Reaching the last row loads the next page unless a refresh is running.
 */
class StudyGroupLastItemListener implements PullToRefreshAdapterViewBase.a_2 {
	final StudyGroupListFragment fragment;

	StudyGroupLastItemListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		if (!fragment.refreshListView.isRefreshing() && !fragment.loadingMore) {
			fragment.footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
			fragment.refreshList(StudyGroupListFragment.TYPE_FROM_FOOTER, StudyGroupListFragment.TYPE_FROM_FOOTER);
		}
	}
}
