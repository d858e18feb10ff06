/*
 * Load-more footer click for StudyGroupListFragment. It marks the footer as loading, then asks the
 * fragment to refresh from the footer.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class StudyGroupFooterClickListener implements View.OnClickListener {
	final StudyGroupListFragment fragment;

	StudyGroupFooterClickListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The status is set before refreshList so the footer shows loading while the request runs.
		fragment.footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
		fragment.refreshList(StudyGroupListFragment.TYPE_FROM_FOOTER, StudyGroupListFragment.TYPE_FROM_FOOTER);
	}
}
