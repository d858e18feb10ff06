/*
 * Cancel action of LearnManagerActivity's confirmation dialog; it only closes that dialog, so no
 * request is made.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.DialogFactory;

class LearnManagerDisbandCancelListener implements DialogFactory.ActionCallback {
    final LearnManagerActivity activity;

    LearnManagerDisbandCancelListener(LearnManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.cancel();
    }
}
