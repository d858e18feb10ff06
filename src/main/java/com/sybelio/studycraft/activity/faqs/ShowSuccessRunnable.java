/*
 * Puts the result activity's error view in its success state, then dismisses the progress dialog
 * if it exists and is still showing.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ShowSuccessRunnable implements Runnable {
	final CameraSeachResultActivity activity;

	ShowSuccessRunnable(final CameraSeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.errorInfoView.setState(
				CustomErrorInfoView.ViewState.SUCCESS);
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
	}

}
