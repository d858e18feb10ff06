/*
 * Dialog action that cancels AddClassActivity's confirm dialog, read from the activity's field
 * when the action fires.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory.ActionCallback;

class JoinCancelListener implements ActionCallback {

	final AddClassActivity activity;

	JoinCancelListener(AddClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.confirmDialog.cancel();
	}

}
