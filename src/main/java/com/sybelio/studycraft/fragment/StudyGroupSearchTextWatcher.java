/*
 * Calls performSearch after every edit of the keyword field, so each typed or deleted character
 * starts a new suggestion lookup.
 */
package com.sybelio.studycraft.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the keyword asks for suggestions.
 */
class StudyGroupSearchTextWatcher implements TextWatcher {
	final StudyGroupListFragment fragment;

	StudyGroupSearchTextWatcher(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only the after-change callback does work; the before-change and during-change callbacks are
	 * left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.performSearch();
	}
}
