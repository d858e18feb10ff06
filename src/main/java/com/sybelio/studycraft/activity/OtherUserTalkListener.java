/*
 * Dialog action that cancels OtherUserInfoActivity's dialog and then opens PersonTalkActivity for
 * the same user. The activity's userId is passed under key_user_id.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;

import com.sybelio.dialog.DialogFactory;

class OtherUserTalkListener implements DialogFactory.ActionCallback{
    final OtherUserInfoActivity otherUserActivity;
    OtherUserTalkListener(OtherUserInfoActivity otherUserActivity){
        this.otherUserActivity = otherUserActivity;
    }

    @Override
    public void onAction() {
        otherUserActivity.dialog.cancel();
        Intent intent = new Intent(otherUserActivity, PersonTalkActivity.class);
        intent.putExtra("key_user_id", otherUserActivity.userId);
        otherUserActivity.startActivity(intent);
    }
}
