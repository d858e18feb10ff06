/*
 * Click handler that finishes the activity hosting StudyGroupListFragment, closing the whole
 * screen.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

class StudyGroupBackClickListener implements View.OnClickListener {
	final StudyGroupListFragment fragment;

	StudyGroupBackClickListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
