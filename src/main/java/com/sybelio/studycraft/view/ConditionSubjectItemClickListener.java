/*
 * Handles a tap in the subject grid of ModifyConditionPopup by marking that position selected in
 * the subject adapter; the grade and status choices stay as they are.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class ConditionSubjectItemClickListener implements AdapterView.OnItemClickListener {
	final ModifyConditionPopup owner;
	ConditionSubjectItemClickListener(ModifyConditionPopup popup) {
		this.owner = popup;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.subjectAdapter.setSelectedIndex(position);
	}
}
