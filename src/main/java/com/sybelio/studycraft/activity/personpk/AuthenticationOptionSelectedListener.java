/*
 * Handles a pick from a list dialog on the authentication screen. It shows the picked label and
 * stores the matching entry of the activity's GRADES table as graderId. Only when seasonId is "3"
 * does it then show or hide the subject row, depending on that grade.
 */
package com.sybelio.studycraft.activity.personpk;

import java.util.List;

import android.view.View;

import com.sybelio.studycraft.view.StudyListItemDialog;

class AuthenticationOptionSelectedListener implements
		StudyListItemDialog.OnItemSelectListener {
	final AuthenticationInfoActivity activity;
	final List items;

	AuthenticationOptionSelectedListener(
			AuthenticationInfoActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemSelected(int position) {
		activity.graderNameView.setText((CharSequence) items.get(position));
		// With seasonId "3" the lookup is shifted by one, so position 0 reads GRADES[1] and
		// position 2 reads GRADES[3]; other seasons use the position as is.
		int idx = position;
		if (activity.seasonId.equals("3")) {
			idx = position + 1;
		}
		activity.graderId = AuthenticationInfoActivity.GRADES[idx];
		if (activity.seasonId.equals("3")) {
			// only grades 11 and 12 choose a subject
			if (activity.graderId.equals("11") || activity.graderId.equals("12")) {
				activity.subjectLayout.setVisibility(View.VISIBLE);
				activity.subjectLine.setVisibility(View.VISIBLE);
			} else {
				// Clearing subjectId and its label stops a subject picked earlier for grade 11 or
				// 12 from staying stored after switching to another grade.
				activity.subjectId = "";
				activity.subjectNameView.setText("");
				activity.subjectLayout.setVisibility(View.GONE);
				activity.subjectLine.setVisibility(View.GONE);
			}
		}
	}
}
