/*
 * Retry click for the phone-contacts page. It sets the error view to LOADING before calling the
 * activity's loadContacts, so that state is in place before any result is handled.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class UserAddFriendPhoneRetryClickListener implements View.OnClickListener {

    private final UserAddFriendPhoneActivity activity;

    UserAddFriendPhoneRetryClickListener(UserAddFriendPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadContacts();
    }

}
