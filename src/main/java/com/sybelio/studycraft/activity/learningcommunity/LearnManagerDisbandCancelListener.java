package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.ui.dialog.CommonDialog;

/**
 * Cancel only closes the confirm dialog.
 */
class LearnManagerDisbandCancelListener implements CommonDialog.ActionCallback {
    final LearnManagerActivity activity;

    LearnManagerDisbandCancelListener(LearnManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.cancel();
    }
}
