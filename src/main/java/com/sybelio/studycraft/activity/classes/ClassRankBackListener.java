/*
 * Header click handler for ClassRankActivity. Index 0 finishes the activity, and every other
 * header index falls through and does nothing.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.CommonHeaderView.OnHeaderClickListener;

class ClassRankBackListener implements OnHeaderClickListener {

	final ClassRankActivity activity;

	ClassRankBackListener(ClassRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(int index) {
		switch (index) {
		case 0:
			activity.finish();
			break;
		default:
			break;
		}
	}

}
