/*
 * Cancels the CustomProgressDialog on click, which triggers its OnCancelListener if one was set.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class ProgressCancelClickListener implements View.OnClickListener {
	final CustomProgressDialog dialog;

	ProgressCancelClickListener(final CustomProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
