/*
 * Runs the dialog's leftAction, if set, and then dismisses it, so the action runs while the dialog
 * is still showing.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class LeftChoiceClickListener implements View.OnClickListener {

	final SelfStudyComplexDialog dialog;

	LeftChoiceClickListener(SelfStudyComplexDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.leftAction != null) {
			dialog.leftAction.run();
		}
		dialog.dismiss();

	}

}
