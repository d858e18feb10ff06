/*
 * Sets up the header for moving on: submit hidden, "next" right text, empty title and no timer
 * icon. For a single question it then asks the web page to show the analysis. Otherwise it closes
 * the answer card and returns the pager to its first page.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

import java.util.List;

class SelfStudyAQuestionsNextRunnable implements Runnable {
    final SelfStudyAQuestionsWebViewActivity activity;

    SelfStudyAQuestionsNextRunnable(SelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitButton.setVisibility(View.GONE);
        activity.headerView.setRightText("下一题");
        activity.headerView.setCenterTitle("");
        activity.headerView.setMoreVisibility(View.VISIBLE, View.VISIBLE);
        activity.centerTitleView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, null);

        if (activity.currentQuestion.isSingle()) {
            // Only the first answer list is used for a single question, and its entries are joined
            // with commas, so ["A","C"] becomes "A,C".
            List<String> answers = activity.userAnswers.get(0);
            StringBuilder answerBuilder = new StringBuilder("");
            for (int i = 0, count = answers.size(); i < count; i++) {
                answerBuilder.append(answers.get(i));
                if (i < count-1) {
                    answerBuilder.append(",");
                }
            }
            // The joined answers go inside single quotes in a javascript: URL, which runs
            // showAnswerAnalysis(true,'A,C') in the loaded page.
            activity.questionWebView.loadUrl("javascript:showAnswerAnalysis(" + true + ",'" + answerBuilder + "')");
        } else {
            activity.headerView.setCenterTitle("");

            if (activity.answerCardDialog != null
                    && activity.answerCardDialog.isShowing()) {
                activity.answerCardDialog.dismiss();
            }
            activity.pagerAdapter.notifyDataSetChanged();
            activity.questionPager.setCurrentItem(0, true);
        }
    }
}
