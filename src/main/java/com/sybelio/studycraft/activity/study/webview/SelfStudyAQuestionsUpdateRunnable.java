/*
 * Task that only calls updateTimer on the activity, so a timer refresh can be queued as a
 * Runnable.
 */
package com.sybelio.studycraft.activity.study.webview;

class SelfStudyAQuestionsUpdateRunnable implements Runnable {
    final SelfStudyAQuestionsWebViewActivity activity;

    SelfStudyAQuestionsUpdateRunnable(SelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateTimer();
    }
}
