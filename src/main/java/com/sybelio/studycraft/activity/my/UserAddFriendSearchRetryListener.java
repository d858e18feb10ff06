/*
 * Retry tap on the friend search screen: sets the error view to LOADING, then reruns the search
 * with onRefreshAction(1, 1), as the keyboard search action does.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 
 * 添加朋友搜索重试。
 */
class UserAddFriendSearchRetryListener implements View.OnClickListener {
    final UserAddFriendSearchActivity activity;

    UserAddFriendSearchRetryListener(UserAddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.onRefreshAction(1, 1);
    }
}
