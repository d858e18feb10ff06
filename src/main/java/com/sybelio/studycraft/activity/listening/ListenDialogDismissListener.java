/*
 * Dialog action callback that closes the listening list activity's exit dialog by cancelling it
 * and leaves the activity open.
 */
package com.sybelio.studycraft.activity.listening;

import com.sybelio.dialog.DialogFactory;

class ListenDialogDismissListener implements DialogFactory.ActionCallback {

    final ListenListActivity activity;

    ListenDialogDismissListener(ListenListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.exitDialog.cancel();
    }
}
