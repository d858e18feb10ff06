/*
 * Handles keyboard actions on the keyword field: the search action sends the field's current text
 * to searchGroups.
 */
package com.sybelio.studycraft.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches the typed keyword; other actions keep their default.
 */
class StudyGroupSearchEditorActionListener implements TextView.OnEditorActionListener {
	final StudyGroupListFragment fragment;

	StudyGroupSearchEditorActionListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			fragment.searchGroups(fragment.searchEdit.getText().toString());
			// Returning true marks the search action as handled; any other action returns false,
			// so the field's default handling still runs.
			return true;
		}
		return false;
	}
}
