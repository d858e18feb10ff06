/*
 * Header click handler for WordCardDetailActivity. Index 0 finishes the activity, index 1 opens
 * its more menu, and any other index is ignored.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.CommonHeaderView.OnHeaderClickListener;

class WordCardDetailHeaderListener implements OnHeaderClickListener {

	final WordCardDetailActivity activity;

	WordCardDetailHeaderListener(WordCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(int index) {
		switch (index) {
		case 0:
			activity.finish();
			break;
		case 1:
			activity.showMoreMenu();
			break;
		default:
			break;
		}
	}

}
