/*
 * Runnable that toggles the exam image activity's controls each time it runs.
 */
package com.sybelio.studycraft.image;

class ExamHideRunnable implements Runnable {
	final ExamImageActivity activity;

	ExamHideRunnable(ExamImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.toggleControls();
	}

}
