/*
 * Cancel action of the topic delete confirmation: it only cancels the adapter's current
 * confirmDialog.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ClassSpaceCancelCallback implements DialogFactory.ActionCallback {
	final ClassSpaceAdapter adapter;

	ClassSpaceCancelCallback(ClassSpaceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAction() {
		adapter.confirmDialog.cancel();
	}
}
