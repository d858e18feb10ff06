/*
 * Routes header taps for the wrong-question activity. Index 0 closes it, index 1 calls onExit only
 * when isAnswerFinished is set, and index 3 opens the more menu; other indexes do nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

class WrongHeaderListener implements com.sybelio.studycraft.view.CommonHeaderView.OnHeaderClickListener {
    final StudyWriteWrongQuestionsWebViewActivity activity;

    WrongHeaderListener(StudyWriteWrongQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 1) {
            if (activity.isAnswerFinished) {
                activity.onExit();
            }
        } else if (index == 3) {
            activity.showMoreMenu();
        }
    }
}
