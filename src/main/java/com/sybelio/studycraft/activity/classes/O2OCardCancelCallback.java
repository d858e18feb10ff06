/*
 * Dialog cancel action that only dismisses the card activity's shared confirmDialog, leaving the
 * activity itself open.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class O2OCardCancelCallback implements DialogFactory.ActionCallback {
    final O2OCardActivity activity;

    O2OCardCancelCallback(O2OCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.dismiss();
    }
}
