/*
 * Asks the user to confirm adopting an answer, then submits it. showAdoptConfirm builds the dialog
 * with AdoptConfirmListener and DeviceInfo, and both read this object's fields back. Confirming
 * cancels the dialog and calls submitAnswer, which shows a progress dialog and sends a
 * QuestionAnswerRequest handled by SubmitResultListener.
 */
package com.sybelio.studycraft.event;

import android.app.Activity;
import android.app.Dialog;

import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.QuestionAnswerRequest;
import com.sybelio.studycraft.view.DialogFactory;

public class ShareAction {

    Activity activity;
    String questionId;
    String answerContent;
    /**
     * Set by showAdoptConfirm; both listeners dismiss or cancel it, so they can only fire after
     * that call.
     */
    CustomAlertDialog dialog;

    public ShareAction(Activity activity, String questionId, String answerContent) {
        this.activity = activity;
        this.questionId = questionId;
        this.answerContent = answerContent;
    }

    public void showAdoptConfirm() {
        dialog = DialogFactory.showConfirmDialog(activity, "", "是否采纳该答案？", new AdoptConfirmListener(this), new DeviceInfo(this), false);
        dialog.show();
    }

    /**
     * Needs no instance state; SubmitResultListener closes the progress dialog on either outcome.
     */
    public static void submitAnswer(Activity activity, String questionId, String answerContent) {
        Dialog dialog = DialogFactory.createSimpleDialog(activity, "正在提交...,请稍等");
        dialog.show();

        QuestionAnswerRequest request = new QuestionAnswerRequest(questionId, answerContent);
        ApiRequestHelper.sendRequest(request, new SubmitResultListener(dialog));
    }
}
