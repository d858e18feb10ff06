/*
 * Dialog action callback that cancels the listening list activity's exit dialog and then finishes
 * the activity, closing the screen.
 */
package com.sybelio.studycraft.activity.listening;

import com.sybelio.dialog.DialogFactory;

class ListenDialogFinishListener implements DialogFactory.ActionCallback {

    final ListenListActivity activity;

    ListenDialogFinishListener(ListenListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.exitDialog.cancel();
        activity.finish();
    }
}
