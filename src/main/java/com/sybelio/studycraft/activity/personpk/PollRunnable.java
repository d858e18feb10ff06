/*
 * Re-runs loadData on the result activity each time it runs; the delay between polls is set where
 * it is posted.
 */
package com.sybelio.studycraft.activity.personpk;

// 竞技未结束（state 3）时定时重新拉取结果
class PollRunnable implements Runnable {
    private final PersonPKResultActivity activity;

    PollRunnable(PersonPKResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadData();
    }
}
