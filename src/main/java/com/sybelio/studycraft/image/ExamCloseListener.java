/*
 * Click listener that first toggles the exam image activity's controls and then runs its back
 * handling, in that order.
 */
package com.sybelio.studycraft.image;

import android.view.View;

class ExamCloseListener implements View.OnClickListener {
	final ExamImageActivity activity;

	ExamCloseListener(ExamImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleControls();
		activity.onBackPressed();
	}

}
