/*
 * Retry tap for the contact friends screen: sets the error view to LOADING, then calls the
 * activity's loadFriends() to request the list.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 
 * 通讯录朋友重试。
 */
class UserAddVBFriendPhoneRetryListener implements View.OnClickListener {
    final UserAddVBFriendPhoneActivity activity;

    UserAddVBFriendPhoneRetryListener(UserAddVBFriendPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadFriends();
    }
}
