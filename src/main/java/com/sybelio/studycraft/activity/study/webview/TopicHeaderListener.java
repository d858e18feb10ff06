/*
 * Routes header taps for the topic activity. Index 0 closes it, index 1 calls onExit only once an
 * answer was submitted or the next button is shown, and index 3 opens the more menu; other indexes
 * do nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

class TopicHeaderListener implements com.sybelio.studycraft.view.CommonHeaderView.OnHeaderClickListener {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;

    TopicHeaderListener(SelfStudyWriteTopicQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 1) {
            if (activity.answerSubmitted || activity.showNextButton) {
                activity.onExit();
            }
        } else if (index == 3) {
            activity.showMoreMenu();
        }
    }
}
