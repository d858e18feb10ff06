/*
 * Runnable that makes the exam image activity's loading view visible each time it runs.
 */
package com.sybelio.studycraft.image;

import android.view.View;

class ExamShowViewRunnable implements Runnable {
	final ExamImageActivity activity;

	ExamShowViewRunnable(ExamImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.VISIBLE);
	}

}
