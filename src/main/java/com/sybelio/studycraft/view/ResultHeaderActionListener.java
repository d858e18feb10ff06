/*
 * Maps header taps on SelfStudyResultQuestionDialog. Index 0 posts a practice-exit event, and
 * index 1 shares the result's title, content and url through the dialog's ShareManager when a
 * share block exists. Other indexes do nothing.
 */
package com.sybelio.studycraft.view;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class ResultHeaderActionListener implements CommonHeaderView.OnHeaderClickListener {
	final SelfStudyResultQuestionDialog owner;
	ResultHeaderActionListener(SelfStudyResultQuestionDialog dialog) {
		owner = dialog;
	}
	@Override
	public void onIndexSelected(int index) {
		switch (index) {
		case 0:
			EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_EXIT_REQUESTED));
			break;
		case 1:
			if (owner.result != null && owner.result.getShare() != null) {
			    owner.helper.shareTo(5, owner.result.getShare().getTitle(), owner.result.getShare().getContent(), owner.result.getShare().getUrl(),true);
			}
			break;
		default:break;
		}
	}
}
