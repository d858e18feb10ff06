/*
 * Each run calls the question activity's updateTimer once. It does not repost itself, so whoever
 * posts it controls the repeat.
 */
package com.sybelio.studycraft.activity.selfstudy;

// 答题计时：每秒刷新一次
class TimerRunnable implements Runnable {
    private final SelfStudyAQuestionsActivity activity;

    TimerRunnable(SelfStudyAQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateTimer();
    }
}
