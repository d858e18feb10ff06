/*
 * Confirm action for LearnConsolidateActivity's confirmation dialog: it closes that dialog first
 * and then starts the exchange through the activity's submitExchange, always in that order.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.DialogFactory;

class LearnConsolidateConfirmListener implements DialogFactory.ActionCallback {
    final LearnConsolidateActivity activity;

    LearnConsolidateConfirmListener(LearnConsolidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.cancel();
        activity.submitExchange();
    }
}
