/*
 * Retry click for the contact search page. It sets the error view to LOADING, then runs the
 * activity's filterContacts again.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class UserAddFriendPhoneSearchRetryClickListener implements View.OnClickListener {
    private final UserAddFriendPhoneSearchActivity activity;

    UserAddFriendPhoneSearchRetryClickListener(UserAddFriendPhoneSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.filterContacts();
    }

}
