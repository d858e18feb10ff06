/*
 * Click handler for the share dialog's cancel view that dismisses the dialog without sharing
 * anything.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareDialogCancelListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
