/*
 * Runnable that has the exam-work activity refresh its timer each time it runs.
 */
package com.sybelio.studycraft.activity.classes;

class ExamWorkRefreshTask implements Runnable {
    final ExamWorkActivity activity;

    ExamWorkRefreshTask(ExamWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshTimer();
    }
}
