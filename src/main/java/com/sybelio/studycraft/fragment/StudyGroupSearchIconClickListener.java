/*
 * Shows the hidden search bar, moves focus to the keyword field and then asks the fragment to show
 * the keyboard.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.studycraft.R;

/**
 * The header's search icon opens the keyword bar with the keyboard.
 */
class StudyGroupSearchIconClickListener implements View.OnClickListener {
	final StudyGroupListFragment fragment;

	StudyGroupSearchIconClickListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The bar is looked up in the fragment's view on every click; it is not kept as a field.
		fragment.getView().findViewById(R.id.normal_pull_to_refresh_search).setVisibility(View.VISIBLE);
		fragment.searchEdit.requestFocus();
		fragment.toggleKeyboard(true);
	}
}
