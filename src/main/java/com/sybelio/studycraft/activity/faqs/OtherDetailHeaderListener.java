/*
 * Header clicks for this answer detail screen: index 0 finishes the activity, and every other
 * index is ignored.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.CommonHeaderView;

class OtherDetailHeaderListener implements CommonHeaderView.OnHeaderClickListener {

	final FAQsAnswerDetailOtherActivity activity;

	OtherDetailHeaderListener(final FAQsAnswerDetailOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(int index) {
		if (index == 0) {
			activity.finish();
		}
	}

}
