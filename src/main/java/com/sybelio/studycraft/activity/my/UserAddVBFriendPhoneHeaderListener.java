/*
 * Header callback for UserAddVBFriendPhoneActivity: index 0 closes the screen, index 1 opens
 * UserAddVBFriendPhoneSearchActivity on top of it, and other indices do nothing.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * 
 * 用户添加通讯录朋友页面顶部按钮事件。
 */
class UserAddVBFriendPhoneHeaderListener implements CommonHeaderView.IndexCallback {
    final UserAddVBFriendPhoneActivity activity;

    UserAddVBFriendPhoneHeaderListener(UserAddVBFriendPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int position) {
        if (position == 0) {
            activity.finish();
        } else if (position == 1) {
            // The search screen is started without extras.
            Intent intent = new Intent(activity, UserAddVBFriendPhoneSearchActivity.class);
            activity.startActivity(intent);
        }
    }
}
