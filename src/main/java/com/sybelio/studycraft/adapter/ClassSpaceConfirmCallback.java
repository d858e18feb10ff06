/*
 * Confirm action for topic deletion: closes the adapter's confirmDialog, then runs deletePost for
 * the position captured when the dialog was created.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ClassSpaceConfirmCallback implements DialogFactory.ActionCallback {
	final ClassSpaceAdapter adapter;
	final int position;

	ClassSpaceConfirmCallback(ClassSpaceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onAction() {
		adapter.confirmDialog.cancel();
		adapter.deletePost(position);
	}
}
