/*
 * Dialog action callback that closes the owning ListenListRecordView's permission dialog by
 * cancelling it.
 */
package com.sybelio.studycraft.view;

import com.sybelio.dialog.DialogFactory;

class ListenRecordCancelCallback implements DialogFactory.ActionCallback {
	final ListenListRecordView owner;
	ListenRecordCancelCallback(ListenListRecordView view) {
		owner = view;
	}
	@Override
	public void onAction() {
		owner.permissionDialog.cancel();
	}
}
