/*
 * Maps header taps on the question screen. Index 0 finishes the activity, and 3 opens the more
 * menu. Index 1 calls onExit only while reviewing or when showNextButton is set. Other indexes do
 * nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CommonHeaderView;

class SelfStudyAQuestionsHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudyAQuestionsWebViewActivity activity;

    SelfStudyAQuestionsHeaderListener(SelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 1
                && (activity.isReviewing || activity.showNextButton)) {
            activity.onExit();
        } else if (index == 3) {
            activity.showMoreMenu();
        }
    }
}
