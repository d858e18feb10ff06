/*
 * Click handler that dismisses its WordDialog; the dialog's mission view uses it.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class WordDialogDismissListener implements View.OnClickListener {
	final WordDialog dialog;

	WordDialogDismissListener(WordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
