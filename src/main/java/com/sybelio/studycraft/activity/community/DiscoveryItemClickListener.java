/*
 * Opens OtherUserInfoActivity for the tapped fan and passes that fan's user id. Nothing opens when
 * the fan's id equals the stored id of the logged-in user.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class DiscoveryItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryFriendDetailActivity activity;

    DiscoveryItemClickListener(DiscoveryFriendDetailActivity discoveryfrienddetailactivity) {
        activity = discoveryfrienddetailactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // A null user from getFanAt throws on getUserId below.
        UserProfile userinfo = activity.adapter.getFanAt(i);
        // The current user's id is read from the same preference set that other screens use for
        // the login.
        String currentUserId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
        // Tapping your own entry does nothing, so this screen never opens your own profile.
        if (!StringUtils.isEqual(userinfo.getUserId(), currentUserId))
        {
            Intent intent = new Intent(activity, OtherUserInfoActivity.class);
            intent.putExtra("user_id", userinfo.getUserId());
            activity.startActivity(intent);
        }
    }
}
