/*
 * When run, calls the question activity's onExit and does nothing else.
 */
package com.sybelio.studycraft.activity.selfstudy;

// 答题结果弹框“继续”：进入下一题
class RetryRunnable implements Runnable {
    private final SelfStudyAQuestionsActivity activity;

    RetryRunnable(SelfStudyAQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onExit();
    }
}
