/*
 * Cancel action for WordCardListActivity's dialog. It dismisses the dialog held in the activity's
 * dialog field.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory.ActionCallback;

class WordCardListCancelListener implements ActionCallback {

	final WordCardListActivity activity;

	WordCardListCancelListener(WordCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
	}

}
