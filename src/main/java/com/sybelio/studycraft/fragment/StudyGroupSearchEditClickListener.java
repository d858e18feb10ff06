/*
 * A click on the keyword field does nothing but hide the suggestion panel; the typed text and the
 * group list stay as they are.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

/**
 * Tapping the keyword field hides the suggestion list.
 */
class StudyGroupSearchEditClickListener implements View.OnClickListener {
	final StudyGroupListFragment fragment;

	StudyGroupSearchEditClickListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tipListLayout.setVisibility(View.GONE);
	}
}
