/*
 * Calls setLoadState with true and an empty message, the counterpart of the load-error runnable
 * that passes false with an error text.
 */
package com.sybelio.studycraft.activity.study.webview;

class SubjectiveReloadRunnable implements Runnable {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;

    SubjectiveReloadRunnable(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setLoadState(true, "");
    }
}
