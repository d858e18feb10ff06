/*
 * Retry tap on the contact search screen: sets the error view to LOADING and reruns
 * filterFriends(), the same call the keyboard search action makes.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 
 * 通讯录朋友搜索重试。
 */
class UserAddVBFriendPhoneSearchRetryListener implements View.OnClickListener {
    final UserAddVBFriendPhoneSearchActivity activity;

    UserAddVBFriendPhoneSearchRetryListener(UserAddVBFriendPhoneSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.filterFriends();
    }
}
