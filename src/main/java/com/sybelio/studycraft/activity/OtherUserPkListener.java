/*
 * Dialog action that cancels OtherUserInfoActivity's dialog and opens MainActivity. The PKFragment
 * class object is passed as a Serializable extra under fragment_open_type.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;

import com.sybelio.dialog.DialogFactory;
import com.sybelio.studycraft.fragment.PKFragment;

class OtherUserPkListener implements DialogFactory.ActionCallback{
    final OtherUserInfoActivity otherUserActivity;

    OtherUserPkListener(OtherUserInfoActivity otherUserActivity){
        this.otherUserActivity = otherUserActivity;
    }

    @Override
    public void onAction() {
        otherUserActivity.dialog.cancel();
        Intent intent = new Intent(otherUserActivity, MainActivity.class);
        intent.putExtra("fragment_open_type", PKFragment.class);
        otherUserActivity.startActivity(intent);
    }
}
