/*
 * Resets the header to a running timer, showing 00:00 with the timer icon, and then moves on. For
 * a single question it takes the controller's next task and shows it. If there is no task, or the
 * question isn't single, it calls loadQuestion instead.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.CustomErrorInfoView;

class SelfStudyAQuestionsTimerRunnable implements Runnable {
    final SelfStudyAQuestionsWebViewActivity activity;

    SelfStudyAQuestionsTimerRunnable(SelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.headerView.setRightText("");
        activity.headerView.setCenterTitle("00:00");
        activity.headerView.setMoreVisibility(View.VISIBLE, View.GONE);
        activity.centerTitleView.setCompoundDrawablesWithIntrinsicBounds(
                activity.getResources().getDrawable(R.drawable.icon_timer),
                null, null, null);

        if (activity.currentQuestion != null && activity.currentQuestion.isSingle()) {
            // currentQuestion is replaced by getTask before initController, which then receives it
            // with the controller's question and paper.
            activity.currentQuestion = activity.answerController.getTask();
            if (activity.currentQuestion != null) {
                activity.initController(
                        activity.currentQuestion,
                        activity.answerController.getQuestion(),
                        activity.answerController.getPaper());
                // The error view goes to LOADING before showQuestion renders the new task.
                activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
                activity.showQuestion();
            } else {
                activity.loadQuestion();
            }
        } else {
            activity.loadQuestion();
        }
    }
}
