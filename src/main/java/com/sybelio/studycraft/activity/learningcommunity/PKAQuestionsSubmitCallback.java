/*
 * Handles the reply to one answer submission in PKAQuestionsActivity and keeps the question id and
 * answer for a retry. Every reply adds the progress controller's elapsed time to startTime and
 * closes the submit dialog. Success with a FightResponse shows the final result or per-answer
 * feedback. Failure shows a timeout, a retry dialog or an error state.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.FightResponse;
import com.sybelio.studycraft.exercise.QuizDialogs;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.StringUtils;

class PKAQuestionsSubmitCallback implements ApiCallback {
    final PKAQuestionsActivity activity;
    final String questionId;
    final String answer;

    PKAQuestionsSubmitCallback(PKAQuestionsActivity activity, String str, String str2) {
        this.activity = activity;
        this.questionId = str;
        this.answer = str2;
    }

    @Override
    public void onSuccess(Response message) {
        // Success moves the accumulated time into answerTime and resets startTime to 0. Failure
        // only adds, so time spent before a retry counts: 4000 ms banked plus 2500 ms elapsed
        // gives answerTime 6500.
        activity.startTime += activity.progressController.getElapsedMillis();
        activity.answerTime = activity.startTime;
        activity.startTime = 0;
        activity.submitDialog.dismiss();
        if (message instanceof FightResponse) {
            activity.progress = ((FightResponse) message).getFight();
            if (activity.progress.isFinished()) {
                QuizDialogs.showPkResult(activity, activity.fightName, activity.progress.getResult(), activity.progress.getQuestionTotal(), activity.progress.getRightCount(), activity.progress.getIntegralRemain(), activity.progress.getIntegralChange(), activity.timeUpTask);
            } else {
                // currentIndex + 1 is the one-based number of the question just answered.
                QuizDialogs.showAnswerFeedback(activity, questionId, answer, activity.currentQuestion.getDifficulty(), activity.progress.getQuestionTotal(), activity.currentIndex + 1, activity.pendingTask);
            }
        }
    }

    @Override
    public void onFailure(int code, String error) {
        activity.startTime += activity.progressController.getElapsedMillis();
        activity.submitDialog.dismiss();
        if (code == 3) {
            QuizDialogs.showTimeOut(activity, activity.timeUpTask);
        } else if (StringUtils.isEmpty(error)) {
            // The retry dialog is built only once and reused afterwards, so its buttons stay tied
            // to the callback that first created it.
            if (activity.dialog == null) {
                activity.dialog = DialogFactory.showConfirmDialog(activity, "重试", "网络不好，请重试！", new PKAQuestionsRetryConfirmListener(this), new PKAQuestionsRetryCancelListener(this), false);
            }
            activity.dialog.show();
        } else {
            activity.updateViewState(false, error);
        }
    }
}
