package com.sybelio.studycraft.view;

import android.view.View;

/**
 * Runs the dialog's rightAction, if set, and then dismisses the dialog, so the action runs while
 * the dialog is still showing.
 */
class RightChoiceClickListener implements View.OnClickListener {

	final SelfStudyComplexDialog dialog;

	RightChoiceClickListener(SelfStudyComplexDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.rightAction != null) {
			dialog.rightAction.run();
		}
		dialog.dismiss();

	}

}
