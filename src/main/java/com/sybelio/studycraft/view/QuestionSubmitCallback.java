/*
 * Dialog action callback that, when the action fires, passes the context and message captured at
 * construction to SubmitHelper.submitStatus together with the fixed argument 1.
 */
package com.sybelio.studycraft.view;

import android.content.Context;

import com.sybelio.dialog.DialogFactory.ActionCallback;
import com.sybelio.studycraft.event.SubmitHelper;

class QuestionSubmitCallback implements ActionCallback{
	final SelfStudyAQuestionView view;
	final Context context;
	final String message;
	QuestionSubmitCallback(SelfStudyAQuestionView inView, Context ctx, String s) {
		view=inView;
		context=ctx;
		message=s;
	}
	@Override
	public void onAction() {
		SubmitHelper.submitStatus(context, message, 1);
	}

	
}
