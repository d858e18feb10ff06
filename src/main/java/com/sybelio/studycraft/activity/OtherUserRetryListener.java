/*
 * Retry click handler for OtherUserInfoActivity's error view. It switches the view to LOADING
 * before calling loadUserInfo, so the loading state shows while the request runs.
 */
package com.sybelio.studycraft.activity;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class OtherUserRetryListener implements View.OnClickListener {
    final OtherUserInfoActivity otherUserActivity;

    OtherUserRetryListener(OtherUserInfoActivity otherUserActivity) {
        this.otherUserActivity = otherUserActivity;
    }

    @Override
    public void onClick(View v) {
        otherUserActivity.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        otherUserActivity.loadUserInfo();
    }
}
