/*
 * Opens the topic detail screen for a tapped row. It builds an intent from the adapter item at the
 * clicked position, carrying whether the topic's scorable value equals 1 and its topic id.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.TopicListApiResponseData;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;

class MyTopicItemClickListener implements AdapterView.OnItemClickListener {
    private final MyTopicActivity activity;

    MyTopicItemClickListener(MyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The raw click position indexes the adapter's items directly.
        TopicListApiResponseData.TopicItem item = activity.listAdapter.getItems().get(
                position);
        Intent intent = new Intent(activity, CommunitylistDetailActivity.class);
        // A scorable value of 1 maps to true. Any other value maps to false.
        intent.putExtra("community_list_item_is_show",
                (item.getScorable() == 1 ? true : false));
        intent.putExtra("community_list_item_topic_id",
                item.getTopicId());
        activity.startActivity(intent);
    }

}
