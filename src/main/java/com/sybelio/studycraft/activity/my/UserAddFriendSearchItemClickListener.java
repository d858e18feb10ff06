/*
 * Opens OtherUserInfoActivity for the tapped search result, passing that user's id as the
 * "user_id" extra.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.UserFriendApiResponseData;
import com.sybelio.studycraft.activity.OtherUserInfoActivity;

/**
 * 
 * 列表点击事件处理。
 */
class UserAddFriendSearchItemClickListener implements AdapterView.OnItemClickListener {
    final UserAddFriendSearchActivity activity;

    UserAddFriendSearchItemClickListener(UserAddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before the adapter exists are ignored. After that, position must lie within the
        // adapter's items, or get throws IndexOutOfBoundsException.
        if (activity.adapter != null) {
            // Position indexes the adapter data directly.
            UserFriendApiResponseData.UserFriend user = activity.adapter.getItems().get(position);
            Intent intent = new Intent(activity, OtherUserInfoActivity.class);
            intent.putExtra("user_id", user.getUserId());
            activity.startActivity(intent);
        }
    }

}
