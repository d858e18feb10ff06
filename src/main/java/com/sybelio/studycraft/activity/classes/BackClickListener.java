/*
 * Header click handler for ClassRememberListActivity. Index 0 finishes the activity, and every
 * other index is ignored without any effect.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.CommonHeaderView.OnHeaderClickListener;

class BackClickListener implements OnHeaderClickListener {

	final ClassRememberListActivity activity;

	BackClickListener(ClassRememberListActivity activity) {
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
