/*
 * Finishes MyTopicActivity when header index 0 is selected. Any other index hits the empty default
 * branch and nothing happens.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

class MyTopicHeaderListener implements CommonHeaderView.OnHeaderClickListener {

	final MyTopicActivity activity;

	MyTopicHeaderListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		switch (index) {
		case 0:
			activity.finish();
			break;
		default: {
			break;
		}
		}

	}
}
