/*
 * Opens the detail screen for a tapped pinned post, passing the activity's isLove flag and that
 * post's topic id.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for item clicks in the community list screen.
 *
 */
class CommunitylistPinnedItemClickListener implements AdapterView.OnItemClickListener {
    final CommunitylistActivity activity;

    CommunitylistPinnedItemClickListener(CommunitylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A null posts list or a position at or past its end is ignored; with 3 posts, a tap at
        // position 3 returns without opening anything.
        if (activity.posts == null || position >= activity.posts.size()) {
            return;
        }

        Intent intent = new Intent(activity, CommunitylistDetailActivity.class);
        intent.putExtra("community_list_item_is_show", activity.isLove);
        intent.putExtra("community_list_item_topic_id", activity.posts.get(position).getTopicId());
        activity.startActivity(intent);
    }
}
