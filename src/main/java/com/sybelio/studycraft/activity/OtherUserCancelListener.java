/*
 * Dialog action that only cancels whichever dialog is currently stored in OtherUserInfoActivity's
 * shared dialog field.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.dialog.DialogFactory;

class OtherUserCancelListener implements DialogFactory.ActionCallback{
    final OtherUserInfoActivity otherUserActivity;
    OtherUserCancelListener(OtherUserInfoActivity otherUserActivity){
        this.otherUserActivity = otherUserActivity;
    }

    @Override
    public void onAction() {
        otherUserActivity.dialog.cancel();
    }
}
