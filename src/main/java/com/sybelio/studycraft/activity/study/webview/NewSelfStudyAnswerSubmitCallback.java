/*
 * Handles the reply to an answer submission for the activity. Both outcomes first skip a finishing
 * activity, then clear the submitted flag and close the loading dialog. A failure shows a toast. A
 * success that carries an AnalysisResult opens a new result dialog, filled with that result and
 * the activity's classifyName.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.AnalysisResult;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.SelfStudyResultQuestionDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class NewSelfStudyAnswerSubmitCallback implements ApiCallback {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyAnswerSubmitCallback(NewSelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final int errorCode, final String errorMessage) {
        // A reply that arrives while the activity is finishing changes nothing.
        if (activity.isFinishing()) return;

        activity.submitted = false;
        activity.loadingDialog.dismiss();
        // An empty server message falls back to a fixed failure text.
        String message = StringUtils.isEmpty(errorMessage) ? "答案提交失败！" : errorMessage;
        ToastUtil.showShortToast(message).show();
    }

    @Override
    public void onSuccess(Response response) {
        if (activity.isFinishing()) return;

        activity.submitted = false;
        activity.loadingDialog.dismiss();
        // Any other Response type leaves the screen without a result dialog.
        if (response instanceof AnalysisResult) {
            activity.answerCardDialog = new SelfStudyResultQuestionDialog(activity);
            activity.answerCardDialog.setResultData((AnalysisResult) response, activity.classifyName);

            if (!activity.answerCardDialog.isShowing()) {
                activity.answerCardDialog.show();
            }
        }
    }
}
