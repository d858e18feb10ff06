/*
 * Dialog action callback for the web question view whose onAction does nothing.
 */
package com.sybelio.studycraft.view;

import com.sybelio.dialog.DialogFactory.ActionCallback;

class WebEmptyCallback implements ActionCallback{
	final SelfStudyAQuestionWebView view;
	WebEmptyCallback(SelfStudyAQuestionWebView inView) {
		view=inView;
	}
	@Override
	public void onAction() {
	}
}
