package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class ClassSpaceDetailCancelDialogListener implements DialogFactory.ActionCallback {

	final ClassSpaceDetailActivity activity;
	
	ClassSpaceDetailCancelDialogListener(ClassSpaceDetailActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onAction() {
		activity.deleteDialog.cancel();
	}
}
