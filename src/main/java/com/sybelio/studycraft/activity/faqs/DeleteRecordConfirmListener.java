/*
 * Confirm action of the delete dialog: closes the dialog, then asks the activity to delete the
 * record at the position captured when this listener was built.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.dialog.DialogFactory;

class DeleteRecordConfirmListener implements DialogFactory.ActionCallback {
	final FAQAnswerSearchHistoryActivity activity;
	final int position;

	DeleteRecordConfirmListener(final FAQAnswerSearchHistoryActivity activity,
			final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onAction() {
		activity.dialog.cancel();
		activity.deleteRecord(position);
	}

}
