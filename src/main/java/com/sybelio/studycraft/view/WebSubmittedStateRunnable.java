/*
 * Runnable that switches the web view's defend button to a fixed label, transparent background and
 * disabled state; run it on the UI thread.
 */
package com.sybelio.studycraft.view;

import android.graphics.Color;

class WebSubmittedStateRunnable implements Runnable{
	final SelfStudyAQuestionWebView view;
	WebSubmittedStateRunnable(SelfStudyAQuestionWebView inView) {
		view=inView;
	}
	@Override
	public void run() {
		view.defendButton.setText("\u5df2\u63d0\u4ea4");
		view.defendButton.setBackgroundColor(Color.TRANSPARENT);
		view.defendButton.setEnabled(false);
	}
}
