/*
 * Action of the network-error dialog that PKRequestCallback shows for error code 5; it finishes
 * the PK activity.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.DialogFactory;

class PKFinishCallback implements DialogFactory.ActionCallback {
    private final PKRequestCallback owner;

    PKFinishCallback(PKRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.activity.finish();
    }
}
