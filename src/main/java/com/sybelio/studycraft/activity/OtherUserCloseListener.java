/*
 * Dialog action that closes OtherUserInfoActivity by cancelling the dialog held in its shared
 * dialog field, nothing more.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.dialog.DialogFactory;

class OtherUserCloseListener implements DialogFactory.ActionCallback{

    final OtherUserInfoActivity otherUserActivity;

    OtherUserCloseListener(OtherUserInfoActivity otherUserActivity){
        this.otherUserActivity = otherUserActivity;
    }

    @Override
    public void onAction() {
        otherUserActivity.dialog.cancel();
    }
}
