/*
 * Retry action of the submit-failure dialog: it posts a PKRetryRunnable to the UI thread so the
 * same answer is submitted again.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.DialogFactory;

class PKRetryCallback implements DialogFactory.ActionCallback {
    final PKRequestCallback owner;

    PKRetryCallback(PKRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.activity.runOnUiThread(new PKRetryRunnable(this));
    }
}
