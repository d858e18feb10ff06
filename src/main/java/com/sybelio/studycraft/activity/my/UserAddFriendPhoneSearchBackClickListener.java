/*
 * Back-button click for the contact search page. It finishes UserAddFriendPhoneSearchActivity and
 * does not read the clicked view.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

class UserAddFriendPhoneSearchBackClickListener implements View.OnClickListener {
    private final UserAddFriendPhoneSearchActivity activity;

    UserAddFriendPhoneSearchBackClickListener(UserAddFriendPhoneSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
