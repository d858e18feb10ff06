/*
 * Confirm handler for ShareAction's adopt dialog: it cancels the owner's dialog, then submits the
 * owner's question id and answer through submitAnswer.
 */
package com.sybelio.studycraft.event;

import com.sybelio.dialog.DialogFactory;

class AdoptConfirmListener implements DialogFactory.ActionCallback {

	final ShareAction owner;

	AdoptConfirmListener(ShareAction owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		owner.dialog.cancel();
		ShareAction.submitAnswer(owner.activity, owner.questionId, owner.answerContent);
	}
}
