/*
 * Confirm action of the retry dialog: it resubmits the question id and answer held by the callback
 * that built the dialog, through the activity's submitAnswer.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.DialogFactory;

class PKAQuestionsRetryConfirmListener implements DialogFactory.ActionCallback {
    final PKAQuestionsSubmitCallback callback;

    PKAQuestionsRetryConfirmListener(PKAQuestionsSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction() {
        callback.activity.submitAnswer(callback.questionId, callback.answer);
    }
}
