/*
 * Moves the topic session on by one question. It clears the header's right text, hides its second
 * more item and closes the answer-status dialog if it is showing. It then loads the next
 * questions, or shows the finished screen once the index reaches the total.
 */
package com.sybelio.studycraft.activity.study.webview;

class TopicAdvanceRunnable implements Runnable {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;

    TopicAdvanceRunnable(SelfStudyWriteTopicQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.headerView.setRightText("");
        activity.headerView.setMoreVisibility(android.view.View.VISIBLE, android.view.View.GONE);
        if (activity.answerStatusDialog != null && activity.answerStatusDialog.isShowing()) {
            activity.answerStatusDialog.dismiss();
        }
        if (activity.topicData != null) {
            // Example: questionIndex 4 with totalCount 5 becomes 5, fails the check and shows the
            // finished screen; with no topicData the index is not touched.
            activity.questionIndex++;
            if (activity.questionIndex < activity.totalCount) {
                activity.requestQuestions();
            } else {
                activity.showAllFinished();
            }
        }
    }
}
