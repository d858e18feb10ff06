/*
 * Click handler that closes UserAddFriendSearchActivity by calling finish() on any click of its
 * view.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

/**
 * 
 * 我的界面关闭添加朋友界面。
 */
class UserAddFriendSearchCloseListener implements View.OnClickListener {
    final UserAddFriendSearchActivity activity;

    UserAddFriendSearchCloseListener(UserAddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
