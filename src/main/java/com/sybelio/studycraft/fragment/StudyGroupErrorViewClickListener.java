/*
 * Click handler for StudyGroupListFragment. It switches the fragment's error view to loading, then
 * runs the all-groups search.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * Tapping the error view lists every group again.
 */
class StudyGroupErrorViewClickListener implements View.OnClickListener {
	final StudyGroupListFragment fragment;

	StudyGroupErrorViewClickListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The state is set first so the view shows loading while the search is pending.
		fragment.errorView.setState(CustomErrorInfoView.ErrorViewState.LOADING);
		fragment.searchGroups(StudyGroupListFragment.SEARCH_ALL_STUDY_GROUP);
	}
}
