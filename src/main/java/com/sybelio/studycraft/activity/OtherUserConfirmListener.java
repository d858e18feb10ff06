/*
 * Confirm action for OtherUserInfoActivity's dialog. It cancels the dialog first and then calls
 * toggleBlockUser, so the dialog is closed before that call runs.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.dialog.DialogFactory;

class OtherUserConfirmListener implements DialogFactory.ActionCallback{
    final OtherUserInfoActivity otherUserActivity;

    OtherUserConfirmListener(OtherUserInfoActivity otherUserActivity){
        this.otherUserActivity = otherUserActivity;
    }

    @Override
    public void onAction() {
        otherUserActivity.dialog.cancel();
        otherUserActivity.toggleBlockUser();
    }
}
