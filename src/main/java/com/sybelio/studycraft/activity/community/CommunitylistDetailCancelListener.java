/*
 * Dialog action callback for the detail screen that cancels the activity's confirmDialog when the
 * action fires, with no other effect.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.dialog.DialogFactory;

/**
 * Closes the dialog of the community detail screen.
 *
 */
class CommunitylistDetailCancelListener implements DialogFactory.ActionCallback {
    final CommunitylistDetailActivity activity;

    CommunitylistDetailCancelListener(CommunitylistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmDialog.cancel();
    }
}
