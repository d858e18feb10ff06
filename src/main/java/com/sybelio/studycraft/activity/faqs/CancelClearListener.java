package com.sybelio.studycraft.activity.faqs;

import com.sybelio.ui.dialog.CommonDialog;

class CancelClearListener implements CommonDialog.ActionCallback {

	final FAQAnswerSearchHistoryActivity activity;

	CancelClearListener(final FAQAnswerSearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		// Only closes the confirm dialog, and the history stays as it is.
		activity.dialog.cancel();
	}

}
