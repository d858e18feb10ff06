/*
 * Closes the answer result dialog on click and then runs its nextAction if one was set, so the
 * follow-up runs after the dialog is gone.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	
	final AnswerResultDialog dialog;
	
	DialogDismissClickListener(AnswerResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.nextAction != null) {
			dialog.nextAction.run();
		}

	}

}
