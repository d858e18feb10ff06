/*
 * Task that only calls updateTimer on the activity, so a timer refresh can be handed around as a
 * Runnable.
 */
package com.sybelio.studycraft.activity.study.webview;

class NewSelfStudyLoadNextRunnable implements Runnable {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyLoadNextRunnable(NewSelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateTimer();
    }
}
