/*
 * Handles the community list header. Index 0 closes the screen. Index 1 logs an analytics event
 * and opens the publish screen for a result.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

class CommunitylistHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    private final CommunitylistActivity activity;

    CommunitylistHeaderListener(CommunitylistActivity communitylistActivity) {
        this.activity = communitylistActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            this.activity.finish();
        } else if (1 == index) {
            com.umeng.analytics.MobclickAgent.onEvent(this.activity, "community_publishbtn");
            Intent intent = new Intent(this.activity, (Class<?>) CommunityPublishActivity.class);
            // The love flag and group id carry the list's mode and group into the publish screen.
            // Its result comes back under REQUEST_CODE_PUBLISH.
            intent.putExtra("community_publish_is_love_show", this.activity.isLove);
            intent.putExtra("community_publish_group_id", this.activity.groupId);
            this.activity.startActivityForResult(intent, CommunitylistActivity.REQUEST_CODE_PUBLISH);
        }
    }
}
