/*
 * Click handler that first dismisses an AnswerResultDialog and then runs the dialog's rightAction
 * when one is set.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class ActionDialogDismissListener implements View.OnClickListener {
	final AnswerResultDialog dialog;
	ActionDialogDismissListener(AnswerResultDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.rightAction != null) {
			dialog.rightAction.run();
		}
	}
	
}
