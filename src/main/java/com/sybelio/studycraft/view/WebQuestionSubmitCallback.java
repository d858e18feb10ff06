/*
 * Dialog action callback for the web question view that, when the action fires, passes its stored
 * context and message to SubmitHelper.submitStatus with the fixed argument 1.
 */
package com.sybelio.studycraft.view;

import android.content.Context;

import com.sybelio.dialog.DialogFactory.ActionCallback;
import com.sybelio.studycraft.event.SubmitHelper;

class WebQuestionSubmitCallback implements ActionCallback{
	final SelfStudyAQuestionWebView view;
	final Context context;
	final String message;
	WebQuestionSubmitCallback(SelfStudyAQuestionWebView inView, Context ctx, String s) {
		view=inView;
		context=ctx;
		message=s;
	}
	@Override
	public void onAction() {
		SubmitHelper.submitStatus(context, message, 1);
	}

	
}
