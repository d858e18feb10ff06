/*
 * Closes the activity's confirmation dialog and does nothing else, so the exchange it asked about
 * is never submitted from this path.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.DialogFactory;

class LearnConsolidateCancelListener implements DialogFactory.ActionCallback {
    final LearnConsolidateActivity activity;

    LearnConsolidateCancelListener(LearnConsolidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.cancel();
    }
}
