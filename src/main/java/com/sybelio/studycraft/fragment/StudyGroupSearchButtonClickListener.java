/*
 * The search button runs searchGroups with whatever the keyword field holds at that moment, even
 * when it is empty.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

class StudyGroupSearchButtonClickListener implements View.OnClickListener {
	final StudyGroupListFragment fragment;

	StudyGroupSearchButtonClickListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchGroups(fragment.searchEdit.getText().toString());
	}
}
