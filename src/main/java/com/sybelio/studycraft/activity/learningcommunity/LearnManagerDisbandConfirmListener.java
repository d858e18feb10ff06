/*
 * Confirm action for LearnManagerActivity's confirmation dialog, which closes that dialog first
 * and then calls fetchTeamInfo on the activity.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.DialogFactory;

class LearnManagerDisbandConfirmListener implements DialogFactory.ActionCallback {
    final LearnManagerActivity activity;

    LearnManagerDisbandConfirmListener(LearnManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.cancel();
        activity.fetchTeamInfo();
    }
}
