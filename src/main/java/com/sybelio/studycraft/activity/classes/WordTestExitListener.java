/*
 * Exit action of the retry dialog built by WordTestSubmitCallback. It finishes the test activity
 * held by that callback.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory.ActionCallback;

class WordTestExitListener implements ActionCallback {

	final WordTestSubmitCallback callback;

	WordTestExitListener(WordTestSubmitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAction() {
		callback.activity.finish();
	}

}
