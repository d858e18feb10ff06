/*
 * Dialog action that only cancels the history activity's current dialog, so the history is left
 * untouched and no request is sent.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.dialog.DialogFactory;

class CancelClearListener implements DialogFactory.ActionCallback {

	final FAQAnswerSearchHistoryActivity activity;

	CancelClearListener(final FAQAnswerSearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.cancel();
	}

}
