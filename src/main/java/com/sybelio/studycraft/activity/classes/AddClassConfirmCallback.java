/*
 * Dialog confirm action for joining a class: it cancels the activity's shared confirmDialog, then
 * passes the text captured at construction to submitJoin.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class AddClassConfirmCallback implements DialogFactory.ActionCallback {
    final AddClassActivity activity;
    final String text;

    AddClassConfirmCallback(AddClassActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.cancel();
        activity.submitJoin(text);
    }
}
