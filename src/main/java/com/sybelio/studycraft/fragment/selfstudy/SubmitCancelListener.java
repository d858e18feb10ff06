/*
 * Dialog callback that only dismisses the submit panel's confirmation dialog, so nothing is
 * submitted.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import com.sybelio.dialog.DialogFactory.ActionCallback;

class SubmitCancelListener implements ActionCallback {

	final NewQuestionSubmitFragment fragment;

	SubmitCancelListener(NewQuestionSubmitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAction() {
		fragment.confirmDialog.dismiss();
	}
}
