package com.sybelio.studycraft.fragment.selfstudy;

import com.sybelio.ui.dialog.CustomAlertDialog.DialogClickCallback;

class SubmitCancelListener implements DialogClickCallback {

	final NewQuestionSubmitFragment fragment;

	SubmitCancelListener(NewQuestionSubmitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAction() {
		// Only dismisses; no event is posted, so the user stays on the submit panel.
		fragment.confirmDialog.dismiss();
	}
}
