/*
 * Confirm action of the clear-history dialog. It closes the dialog, stores a new loading dialog on
 * the activity so the callback can close it later, and sends the clear request with a
 * ClearHistoryCallback.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ClearAnswerHistoryRequest;
import com.sybelio.studycraft.view.DialogFactory;

class ClearHistoryDialogListener implements DialogFactory.ActionCallback {

	final FAQAnswerSearchHistoryActivity activity;

	ClearHistoryDialogListener(final FAQAnswerSearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.cancel();
		activity.loadingDialog = DialogFactory.showLoadingDialog(activity,
				"正在清空历史记录...");
		activity.loadingDialog.show();
		ApiRequestHelper.sendRequest(new ClearAnswerHistoryRequest(),
				new ClearHistoryCallback(this));
	}

}
