/*
 * Click listener that hands a tap to the exam image activity's back handling.
 */
package com.sybelio.studycraft.image;

import android.view.View;

class ExamBackListener implements View.OnClickListener {
	final ExamImageActivity activity;

	ExamBackListener(ExamImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
