/*
 * Clears the header and closes the answer sheet if it is showing. It then advances currentIndex
 * and requests another question until pageNumber is reached, after which the finish view appears.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

class SelfStudyWriteSubjectiveNextRunnable implements Runnable {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;

    SelfStudyWriteSubjectiveNextRunnable(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.headerView.setRightText("");
        activity.headerView.setMoreVisibility(View.VISIBLE, View.GONE);

        if (activity.answerSheetDialog != null && activity.answerSheetDialog.isShowing()) {
            activity.answerSheetDialog.dismiss();
        }

        if (activity.question != null) {
            activity.currentIndex++;
            // For example, with pageNumber 5, currentIndex 4 becomes 5 and the finish view shows;
            // with no question loaded the index stays where it is.
            if (activity.currentIndex < activity.pageNumber) {
                // 继续下一题
                activity.requestQuestion();
            } else {
                activity.showFinishView();
            }
        }
    }
}
