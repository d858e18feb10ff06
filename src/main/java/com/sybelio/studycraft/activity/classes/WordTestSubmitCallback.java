/*
 * Handles the reply to an answer submission from WordTestActivity. Each path returns early if the
 * activity is finishing, and otherwise clears the submitting flag and dismisses the submit dialog.
 * A SelfStudyAnswerResult success is posted as WORD_ANSWER_RESULT_RECEIVED, and other response
 * types are ignored.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.SelfStudyAnswerResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class WordTestSubmitCallback implements ApiCallback {

	final WordTestActivity activity;
	final String answer;

	WordTestSubmitCallback(WordTestActivity activity, String answer) {
		this.activity = activity;
		this.answer = answer;
	}

	@Override
	public void onFailure(int code, String message) {
		if (activity.isFinishing()) {
			return;
		}
		activity.submitting = false;
		activity.submitDialog.dismiss();
		String errMessage = StringUtils.isEmpty(message) ? "提交答案失败,是否重试?"
				: message;
		// Code 703 shows an already-submitted toast and posts WORD_QUESTION_ANSWERED. Any other
		// code opens a confirm dialog whose actions resubmit this same answer or finish the
		// activity.
		if (code == 703) {
			ToastUtil.showShortToast("答案已提交!").show();
			EventCenter.post(new EventCenter.Event(EventCodes.WORD_QUESTION_ANSWERED));
		} else {
			activity.loadingDialog = DialogFactory
					.showConfirmDialog(activity, "",
							errMessage,
							new WordTestSubmitRetryListener(this),
							new WordTestExitListener(this), false);
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onSuccess(Response responseObject) {
		if (activity.isFinishing()) {
			return;
		}
		activity.submitting = false;
		activity.submitDialog.dismiss();
		if (responseObject instanceof SelfStudyAnswerResult) {
			SelfStudyAnswerResult result = (SelfStudyAnswerResult) responseObject;
			EventCenter.post(new EventCenter.Event(EventCodes.WORD_ANSWER_RESULT_RECEIVED,result));
		}
	}

}
