/*
 * Routes clicks on three views of the community list screen by view id: the follow button, the
 * best-posts entry and the info entry. Clicks on any other id are ignored.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.R;

/**
 * Listener for buttons in the community list screen.
 *
 */
class CommunitylistButtonClickListener implements View.OnClickListener {
    final CommunitylistActivity activity;

    CommunitylistButtonClickListener(CommunitylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_post_attention_button:
                // For school groups the button does two jobs. It calls toggleFollow while the
                // group is not followed, then signIn once it is followed but not signed in; when
                // both are true, the tap does nothing. Other groups always toggle.
                if (activity.isSchool) {
                    if (!activity.isFollowed) {
                        activity.toggleFollow();
                    } else if (!activity.isSignedIn) {
                        activity.signIn();
                    }
                } else {
                    activity.toggleFollow();
                }
                break;
            case R.id.community_top_esence: {
                // The best screen gets the group id and the school flag as extras, under keys
                // different from those the info screen uses.
                Intent intent = new Intent(activity, CommunitylistBestActivity.class);
                intent.putExtra("key_intent_group_id", activity.groupId);
                intent.putExtra("intent_type_school", activity.isSchool);
                activity.startActivity(intent);
                break;
            }
            case R.id.community_top_info: {
                Intent intent = new Intent(activity, SchoolBarInfoActivity.class);
                intent.putExtra("school_bar_id", activity.groupId);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
