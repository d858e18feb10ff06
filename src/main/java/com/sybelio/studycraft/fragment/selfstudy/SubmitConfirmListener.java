/*
 * Dialog callback that dismisses the unfinished-answers confirmation and posts
 * PRACTICE_SUBMIT_REQUESTED, the same event sent when every answer is done.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.dialog.DialogFactory.ActionCallback;
import com.sybelio.studycraft.event.EventCodes;

class SubmitConfirmListener implements ActionCallback {

	final NewQuestionSubmitFragment fragment;

	SubmitConfirmListener(NewQuestionSubmitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAction() {
		// confirmDialog must already have been set by showUnfinishedDialog before this runs.
		fragment.confirmDialog.dismiss();
		Event agreeEvent = new Event(EventCodes.PRACTICE_SUBMIT_REQUESTED);
		EventCenter.post(agreeEvent);
	}
}
