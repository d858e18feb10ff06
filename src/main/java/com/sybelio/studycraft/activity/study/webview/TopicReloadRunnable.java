/*
 * Calls showErrorState with true and an empty message, the counterpart of the load-error runnable
 * that passes false with an error text.
 */
package com.sybelio.studycraft.activity.study.webview;

class TopicReloadRunnable implements Runnable {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;

    TopicReloadRunnable(SelfStudyWriteTopicQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorState(true, "");
    }
}
