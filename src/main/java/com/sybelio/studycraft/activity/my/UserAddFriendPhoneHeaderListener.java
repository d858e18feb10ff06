/*
 * Header click handler for UserAddFriendPhoneActivity. Index 0 finishes the activity, index 1
 * starts UserAddFriendPhoneSearchActivity with no extras, and any other index does nothing.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

class UserAddFriendPhoneHeaderListener implements CommonHeaderView.OnHeaderClickListener {

    private final UserAddFriendPhoneActivity activity;

    UserAddFriendPhoneHeaderListener(UserAddFriendPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int position) {
        if (position == 0) {
            activity.finish();
        } else if (position == 1) {
            // 跳转到搜索页
            Intent searchPageIntent = new Intent(activity,
                    UserAddFriendPhoneSearchActivity.class);
            activity.startActivity(searchPageIntent);
        }
    }

}
