package com.sybelio.studycraft.activity.personpk;

import com.sybelio.ui.dialog.CustomDialog;

class PKFinishCallback implements CustomDialog.ActionCallback {
    private final PKRequestCallback owner;

    PKFinishCallback(PKRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        // Confirming the network error dialog closes the whole PK screen.
        owner.activity.finish();
    }
}
