/*
 * Cancel action of the submit-failure dialog built in PKRequestCallback: it posts a
 * PKCancelRunnable to the UI thread, which moves on to the next question.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.DialogFactory;

class PKCancelCallback implements DialogFactory.ActionCallback {
    final PKRequestCallback owner;

    PKCancelCallback(PKRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.activity.runOnUiThread(new PKCancelRunnable(this));
    }
}
