/*
 * Dialog confirm action for the card activity: it dismisses the shared confirmDialog first, then
 * hands the text captured when the callback was built to confirmSubmit.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class O2OCardDialogConfirmCallback implements DialogFactory.ActionCallback {
    final O2OCardActivity activity;
    final String text;

    O2OCardDialogConfirmCallback(O2OCardActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.dismiss();
        activity.confirmSubmit(text);
    }
}
