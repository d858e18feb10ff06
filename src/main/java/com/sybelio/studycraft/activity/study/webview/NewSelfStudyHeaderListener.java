/*
 * Maps header taps in NewSelfStudyAQuestionsWebViewActivity to actions: 0 backs out, 1 opens the
 * more popup, 3 jumps past the last question, and other indexes do nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CommonHeaderView;

class NewSelfStudyHeaderListener implements CommonHeaderView.IndexCallback {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyHeaderListener(NewSelfStudyAQuestionsWebViewActivity newSelfStudyAQuestionsWebViewActivity) {
        this.activity = newSelfStudyAQuestionsWebViewActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            // Outside analysis mode leaving needs confirmation; in analysis mode the answer card
            // is shown if it exists, else the activity finishes.
            if (!this.activity.analysisMode) {
                this.activity.confirmExit();
            } else if (this.activity.answerCardDialog != null) {
                this.activity.answerCardDialog.show();
            } else {
                this.activity.finish();
            }
        } else if (index == 1) {
            this.activity.showMorePopup();
        } else if (index == 3 && this.activity.questionList != null && this.activity.questionList.size() > 0) {
            // Targets the page right after the questions: with 10 questions, page 10.
            this.activity.viewPager.setCurrentItem(this.activity.questionList.size());
        }
    }
}
