/*
 * Runs on the UI thread and moves to the next question through the chain of owning callbacks.
 */
package com.sybelio.studycraft.activity.personpk;

class PKCancelRunnable implements Runnable {
    private final PKCancelCallback owner;

    PKCancelRunnable(PKCancelCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.nextQuestion();
    }
}
