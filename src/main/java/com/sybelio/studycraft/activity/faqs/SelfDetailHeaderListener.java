package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.event.ShareAction;
import com.sybelio.studycraft.view.CommonHeaderView;

class SelfDetailHeaderListener implements CommonHeaderView.OnHeaderClickListener {
	final FAQsAnswerDetailSelfActivity activity;

	SelfDetailHeaderListener(final FAQsAnswerDetailSelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(int index) {
		// Index 0 closes, 1 asks to adopt this answer, and 3 opens the more menu. Index 2
		// and others are ignored.
		if (index == 0) {
			activity.finish();
		} else if (1 == index) {
			new ShareAction(activity, activity.questionId, activity.answerId)
					.showAdoptConfirm();
		} else if (3 == index) {
			activity.showMoreMenu();
		}
	}

}
