package com.sybelio.studycraft.activity.study.webview;

/**
 * Posted task that advances to the next question through onExit.
 */
class SelfStudyAQuestionsRefreshRunnable implements Runnable {
    final SelfStudyAQuestionsWebViewActivity activity;

    SelfStudyAQuestionsRefreshRunnable(SelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onExit();
    }
}
