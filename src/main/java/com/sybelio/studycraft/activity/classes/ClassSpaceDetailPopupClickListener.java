package com.sybelio.studycraft.activity.classes;

import android.view.View;

class ClassSpaceDetailPopupClickListener implements View.OnClickListener {

	final ClassSpaceDetailActivity activity;
	
	ClassSpaceDetailPopupClickListener(ClassSpaceDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		if (activity.moreMenuPopup.isShowing()) {
			activity.moreMenuPopup.dismiss();
		}
		activity.reportTopic();
	}

}
