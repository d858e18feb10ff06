/*
 * Opens the detail screen for a topic tapped in the best list. It reads the topic at the tapped
 * position from the activity's adapter and passes that topic's id together with the activity's
 * isLove flag.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.CommunityListResponse;

/**
 * Listener for item clicks in the best community list screen.
 *
 */
class CommunitylistBestItemClickListener implements AdapterView.OnItemClickListener {
    final CommunitylistBestActivity activity;

    CommunitylistBestItemClickListener(CommunitylistBestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Returns without navigating while the adapter holds no items, either a null list or an
        // empty one, so the get at the tapped position is never reached on an empty list.
        if (activity.adapter.getItems() == null || activity.adapter.getItems().size() == 0) {
            return;
        }

        CommunityListResponse.CommunityTopic theTopic = activity.adapter.getItems().get(position);
        Intent intent = new Intent(activity, CommunitylistDetailActivity.class);
        intent.putExtra("community_list_item_is_show", activity.isLove);
        intent.putExtra("community_list_item_topic_id", activity.adapter.getItems().get(position).getTopicId());
        activity.startActivity(intent);
    }
}
