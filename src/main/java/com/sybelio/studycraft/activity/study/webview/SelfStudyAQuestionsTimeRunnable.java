/*
 * Restarts the timer after showErrorState(true, ""). Setting startTime to now minus elapsedTime
 * makes 20,000 ms already counted carry on. Then paused is cleared and updateTimer runs.
 */
package com.sybelio.studycraft.activity.study.webview;

class SelfStudyAQuestionsTimeRunnable implements Runnable {
    final SelfStudyAQuestionsWebViewActivity activity;

    SelfStudyAQuestionsTimeRunnable(SelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorState(true, "");
        activity.startTime = System.currentTimeMillis() - activity.elapsedTime;
        activity.paused = false;
        activity.updateTimer();
    }
}
