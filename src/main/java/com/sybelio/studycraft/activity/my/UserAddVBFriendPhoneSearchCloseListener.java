/*
 * Click handler that closes UserAddVBFriendPhoneSearchActivity by calling finish() on any click of
 * its view.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

/**
 * 
 * 我的界面关闭添加朋友界面。
 */
class UserAddVBFriendPhoneSearchCloseListener implements View.OnClickListener {
    final UserAddVBFriendPhoneSearchActivity activity;

    UserAddVBFriendPhoneSearchCloseListener(UserAddVBFriendPhoneSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
