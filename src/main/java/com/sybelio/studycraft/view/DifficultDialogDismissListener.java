/*
 * Click handler that only dismisses its SelfStudyDifficultDialog and reports no difficulty
 * selection to anyone.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class DifficultDialogDismissListener implements View.OnClickListener {
	final SelfStudyDifficultDialog dialog;

	DifficultDialogDismissListener(SelfStudyDifficultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
