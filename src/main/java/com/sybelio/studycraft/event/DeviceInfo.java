/*
 * Second action handler that ShareAction passes to its confirm dialog; it only dismisses the
 * owner's dialog.
 */
package com.sybelio.studycraft.event;

import com.sybelio.dialog.DialogFactory;

class DeviceInfo implements DialogFactory.ActionCallback {

	final ShareAction owner;

	DeviceInfo(ShareAction owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		owner.dialog.dismiss();
	}
}
