/*
 * Opens CommunitylistItemReplyActivity for the tapped post. The extras are the scorable flag, the
 * post id, the list position and the topic creator's user id.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.ProblemDetailResponse;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final CommunitylistDetailActivity activity;

    DetailItemClickListener(CommunitylistDetailActivity communitylistdetailactivity) {
        activity = communitylistdetailactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // position 0 is the list header, posts start at position 1
        if (i != 0 && activity.adapter != null && activity.adapter.getItems() != null && activity.adapter.getItems().size() >= i)
        {
            Intent intent = new Intent(activity, CommunitylistItemReplyActivity.class);
            intent.putExtra("community_reply_item_is_show", activity.isScorable);
            // Position i maps to item i-1, and the size check above keeps that index in range.
            // With 3 posts, positions 1 to 3 map to items 0 to 2.
            intent.putExtra("intent_community_reply_post_id", activity.adapter.getItems().get(i - 1).getPostId());
            // The raw position, not i-1, is sent, so the first post carries 1.
            intent.putExtra("intent_community_item_lz_num", i);
            // This relies on activity.topic having been set by an earlier successful load.
            intent.putExtra("intent_community_topic_user_id", activity.topic.getCreator().getUserId());
            activity.startActivity(intent);
        }
    }
}
