/*
 * Runnable that just calls updateCountdown on PKAQuestionsActivity each time it runs.
 */
package com.sybelio.studycraft.activity.learningcommunity;

class PKAQuestionsRefreshTask implements Runnable {
    final PKAQuestionsActivity activity;

    PKAQuestionsRefreshTask(PKAQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateCountdown();
    }
}
