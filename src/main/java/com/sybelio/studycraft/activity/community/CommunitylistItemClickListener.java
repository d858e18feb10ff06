/*
 * Opens the detail screen for a tapped topic, converting the list position into an adapter index.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.CommunityListResponse;

class CommunitylistItemClickListener implements AdapterView.OnItemClickListener {
    private final CommunitylistActivity activity;

    CommunitylistItemClickListener(CommunitylistActivity communitylistActivity) {
        this.activity = communitylistActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position 0 is the list header
        if (position == 0 || this.activity.adapter.getItems() == null || this.activity.adapter.getItems().size() == 0 || this.activity.adapter.getItems().size() < position) {
            return;
        }
        this.activity.adapter.getItems().get(position - 1);
        // Positions are shifted by one for the header. With 5 items, position 5 reads index 4,
        // while position 6 is rejected by the size guard above, as are position 0 and a null or
        // empty list.
        Intent intent = new Intent(this.activity, (Class<?>) CommunitylistDetailActivity.class);
        intent.putExtra("community_list_item_is_show", this.activity.isLove);
        // The detail screen receives only the topic id and the love flag, not the item itself.
        intent.putExtra("community_list_item_topic_id", this.activity.adapter.getItems().get(position - 1).getTopicId());
        this.activity.startActivity(intent);
    }
}
