/*
 * Handles a tap in the subject grid: the item at the tapped position in the popup's subjectItems
 * gives the name and value that become the subject adapter's selection.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped subject by its position in subjectItems.
 */
class StudyConditionSubjectItemClickListener implements AdapterView.OnItemClickListener{
	final StudyConditionPopup owner;
	StudyConditionSubjectItemClickListener(StudyConditionPopup o) {
		owner=o;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.subjectAdapter.setSelection(owner.subjectItems.get(position).getName(),owner.subjectItems.get(position).getValue());
	}
}
