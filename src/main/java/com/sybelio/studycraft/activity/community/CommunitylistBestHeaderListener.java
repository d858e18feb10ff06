/*
 * Handles the two buttons of the best list's header. Index 0 closes the screen; index 1 logs an
 * analytics event and opens the publish screen for a result. Any other index does nothing.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * Listener for header buttons in the best community list screen.
 *
 */
class CommunitylistBestHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final CommunitylistBestActivity activity;

    CommunitylistBestHeaderListener(CommunitylistBestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        } else if (1 == index) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "community_publishbtn");
            Intent publishIntent = new Intent(activity, CommunityPublishActivity.class);
            // The publish screen gets the activity's isLove flag and group id as extras, and its
            // result is tagged with REQUEST_CODE_PUBLISH so the activity can tell it apart.
            publishIntent.putExtra("community_publish_is_love_show", activity.isLove);
            publishIntent.putExtra("community_publish_group_id", activity.groupId);
            activity.startActivityForResult(publishIntent, CommunitylistBestActivity.REQUEST_CODE_PUBLISH);
        }
    }
}
