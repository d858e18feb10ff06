/*
 * Dismisses the result activity's dialog if it exists and is showing, and otherwise does nothing.
 */
package com.sybelio.studycraft.activity.faqs;

class DismissRunnable implements Runnable {
	final CameraSeachResultActivity activity;

	DismissRunnable(final CameraSeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
	}

}
