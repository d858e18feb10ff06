/*
 * Retry action of the submit failure dialog. It calls submitAnswers again on the same test
 * activity, passing the answer string kept by WordTestSubmitCallback.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory.ActionCallback;

class WordTestSubmitRetryListener implements ActionCallback {

	final WordTestSubmitCallback callback;

	WordTestSubmitRetryListener(WordTestSubmitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAction() {
		callback.activity.submitAnswers(callback.answer);
	}

}
