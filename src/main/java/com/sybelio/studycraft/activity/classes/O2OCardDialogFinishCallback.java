/*
 * Dialog action that dismisses the card activity's confirmDialog and then finishes the activity,
 * leaving the card screen.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class O2OCardDialogFinishCallback implements DialogFactory.ActionCallback {
    final O2OCardActivity activity;

    O2OCardDialogFinishCallback(O2OCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.dismiss();
        activity.finish();
    }
}
