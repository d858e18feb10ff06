/*
 * Opens the detail screen for a tapped row of MyPostActivity's list, chosen by the item's type
 * string. A "post" opens CommunitylistDetailActivity with the topic id. A "reply" opens
 * CommunitylistItemReplyActivity with the reply post id and the posting user's id. Both pass, as a
 * boolean extra, whether getScorable() equals 1.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.activity.community.CommunitylistItemReplyActivity;
import com.sybelio.studycraft.api.MyPostListResponseData;

/**
 * 
 * 列表点击事件处理。
 */
class MyPostItemClickListener implements AdapterView.OnItemClickListener {
    final MyPostActivity activity;

    MyPostItemClickListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position indexes postAdapter data directly; the item is read again
        // below for its type.
        MyPostListResponseData.PostItem item = activity.postAdapter.getItems().get(position);

        // Each item needs a non-null user and type, since both are dereferenced here for logging
        // before the branch runs.
        activity.logger
                .debug(activity.postAdapter.getItems().get(position).getType()
                        + "_"
                        + item.getUser().getUserId()
                        + "_"
                        + item.getTopicId()
                        + "_"
                        + item.getReplyPostId());

        // The type is matched with equals, so case matters; a type other than "post" or "reply"
        // opens nothing.
        if (activity.postAdapter.getItems().get(position).getType().equals("post")) {
            Intent intent = new Intent(activity, CommunitylistDetailActivity.class);

            // Example: getScorable() of 1 puts true; any other value puts false.
            intent.putExtra("community_list_item_is_show",
                    item.getScorable() == 1 ? true : false);
            intent.putExtra("community_list_item_topic_id",
                    item.getTopicId());

            activity.startActivity(intent);
        } else if (activity.postAdapter.getItems().get(position).getType()
                .equals("reply")) {
            Intent intent = new Intent(activity,
                    CommunitylistItemReplyActivity.class);

            intent.putExtra("community_reply_item_is_show", item.getScorable() == 1 ? true : false);
            // intent_community_item_lz_num is always sent as 0 from this list.
            intent.putExtra("intent_community_item_lz_num", 0);
            intent.putExtra("intent_community_reply_post_id",
                    item.getReplyPostId());
            intent.putExtra("intent_community_topic_user_id", item.getUser().getUserId());
            activity.startActivity(intent);
        }
    }

}
