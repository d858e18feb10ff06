package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.CommonHeaderView;

class ClassSpaceDetailHeaderListener implements CommonHeaderView.OnHeaderClickListener {
	
	final ClassSpaceDetailActivity activity;
	
	ClassSpaceDetailHeaderListener(ClassSpaceDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == 0) {
			activity.finish();
		} else if (1 == index) {
			activity.showMoreMenu();
		}
	}

}
