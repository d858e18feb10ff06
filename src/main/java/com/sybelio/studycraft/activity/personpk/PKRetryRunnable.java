/*
 * Resubmits the answer on the UI thread with the request code and parameter kept on the original
 * PKRequestCallback.
 */
package com.sybelio.studycraft.activity.personpk;

class PKRetryRunnable implements Runnable {
    private final PKRetryCallback owner;

    PKRetryRunnable(PKRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.submitAnswer(owner.owner.requestCode,
                owner.owner.requestParam);// 调用重试
    }
}
