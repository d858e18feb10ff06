/*
 * A tap on a suggestion row runs a group search with the text at that position in tipAdapter.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped suggestion is searched as the keyword.
 */
class StudyGroupTipItemClickListener implements AdapterView.OnItemClickListener {
	final StudyGroupListFragment fragment;

	StudyGroupTipItemClickListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// tipAdapter holds the group names that StudyGroupTipSearchListener added for the last
		// lookup.
		fragment.searchGroups(fragment.tipAdapter.getItem(position));
	}
}
