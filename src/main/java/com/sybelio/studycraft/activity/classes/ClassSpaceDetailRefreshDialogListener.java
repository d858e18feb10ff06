package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class ClassSpaceDetailRefreshDialogListener implements DialogFactory.ActionCallback {
	final ClassSpaceDetailActivity activity;
	
	ClassSpaceDetailRefreshDialogListener(ClassSpaceDetailActivity act) {
		this.activity = act;
	}
	

	@Override
	public void onAction() {
		activity.deleteDialog.cancel();
		activity.deleteTopic();
	}
}
