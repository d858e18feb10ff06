package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.ui.dialog.CommonDialog;

class LearnManagerDisbandConfirmListener implements CommonDialog.ActionCallback {
    final LearnManagerActivity activity;

    LearnManagerDisbandConfirmListener(LearnManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // The dialog is closed first, then fetchTeamInfo runs.
        activity.confirmDialog.cancel();
        activity.fetchTeamInfo();
    }
}
