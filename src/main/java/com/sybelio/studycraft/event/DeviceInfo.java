package com.sybelio.studycraft.event;

import com.sybelio.dialog.ConfirmDialog;

class DeviceInfo implements ConfirmDialog.ActionCallback {

	final ShareAction owner;

	DeviceInfo(ShareAction owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		// Closes the confirm dialog without submitting.
		owner.dialog.dismiss();
	}
}
