/*
 * Dialog action callback that, like the cancel callback, only cancels the owning record view's
 * permission dialog.
 */
package com.sybelio.studycraft.view;

import com.sybelio.dialog.DialogFactory;

class ListenRecordStopCallback implements DialogFactory.ActionCallback {
	final ListenListRecordView owner;
	ListenRecordStopCallback(ListenListRecordView view) {
		owner = view;
	}
	@Override
	public void onAction() {
		owner.permissionDialog.cancel();
	}
}
