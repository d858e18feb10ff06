/*
 * Dialog action that just dismisses the card activity's confirmDialog; unlike the finish variant,
 * the activity stays open.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class O2OCardDialogDismissCallback implements DialogFactory.ActionCallback {
    final O2OCardActivity activity;

    O2OCardDialogDismissCallback(O2OCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.dismiss();
    }
}
