/*
 * Runs the dialog's nextAction, if set, and then dismisses it. Here the action comes before the
 * dismissal, which is the reverse of DialogDismissClickListener.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class NextClickListener implements View.OnClickListener {

	final SelfStudyComplexDialog dialog;

	NextClickListener(SelfStudyComplexDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.nextAction != null) {
			dialog.nextAction.run();
		}
		dialog.dismiss();

	}

}
