/*
 * Calls showLoadState with true and an empty message, the counterpart of the load-error runnable
 * that passes false with an error text.
 */
package com.sybelio.studycraft.activity.study.webview;

class WrongReloadRunnable implements Runnable {
    final StudyWriteWrongQuestionsWebViewActivity activity;

    WrongReloadRunnable(StudyWriteWrongQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoadState(true, "");
    }
}
