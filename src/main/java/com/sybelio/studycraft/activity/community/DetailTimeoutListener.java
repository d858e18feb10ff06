/*
 * Acts as the confirm callback of a DialogFactory dialog on CommunitylistDetailActivity. It closes
 * confirmDialog and then runs deleteTopic.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.dialog.DialogFactory;

class DetailTimeoutListener implements DialogFactory.ActionCallback {
    final CommunitylistDetailActivity activity;

    DetailTimeoutListener(CommunitylistDetailActivity communitylistdetailactivity) {
        activity = communitylistdetailactivity;
    }

    @Override
    public void onAction()
    {
        // The confirm dialog is closed before deleteTopic runs.
        activity.confirmDialog.cancel();
        activity.deleteTopic();
    }
}
