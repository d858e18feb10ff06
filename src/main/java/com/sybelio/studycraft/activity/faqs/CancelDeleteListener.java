/*
 * Dialog action that only cancels the history activity's current dialog, so no record is removed
 * and no request is sent.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.dialog.DialogFactory;

class CancelDeleteListener implements DialogFactory.ActionCallback {

	final FAQAnswerSearchHistoryActivity activity;

	CancelDeleteListener(final FAQAnswerSearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.cancel();

	}

}
