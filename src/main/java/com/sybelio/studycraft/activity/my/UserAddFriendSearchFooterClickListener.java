/*
 * Footer tap in UserAddFriendSearchActivity: shows the loading footer and requests
 * onRefreshAction(2, 1). Search and pull-to-refresh send onRefreshAction(1, 1) instead.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class UserAddFriendSearchFooterClickListener implements View.OnClickListener {
    final UserAddFriendSearchActivity activity;

    UserAddFriendSearchFooterClickListener(UserAddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.onRefreshAction(2, 1);
    }
}
