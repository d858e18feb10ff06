/*
 * Header callback for UserAddFriendViewActivity: index 0 closes the screen with finish(), and any
 * other index is ignored.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * 
 * 我的界面关闭查看朋友界面。
 */
class UserAddFriendViewHeaderListener implements CommonHeaderView.IndexCallback {
    final UserAddFriendViewActivity activity;

    UserAddFriendViewHeaderListener(UserAddFriendViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int position) {
        if (position == 0) {
            activity.finish();
        } 
    }
}
