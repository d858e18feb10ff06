/*
 * Handles clicks inside one reply row of CommunityReplyAdapter, and the clicked view's id chooses
 * the action. The discuss view opens the floor's sub-reply screen, and the delete view asks the
 * adapter for a delete confirmation. The position is fixed when the listener is built, and the
 * post is looked up with it at click time.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistItemReplyActivity;
import com.sybelio.studycraft.api.ProblemDetailResponse;

class CommunityReplyItemClickListener implements View.OnClickListener {
    final CommunityReplyAdapter adapter;
    final int position;

    CommunityReplyItemClickListener(CommunityReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ProblemDetailResponse.ProblemPost post = adapter.getItems().get(this.position);
        switch (v.getId()) {
            case R.id.common_follow_up_user_discuss:
                Intent intent = new Intent(adapter.context, CommunitylistItemReplyActivity.class);
                intent.putExtra("community_reply_item_is_show", adapter.anonymous);
                intent.putExtra("intent_community_reply_post_id", post.getPostId());
                // The floor number is the position plus one, so the row at position 0 is floor 1.
                intent.putExtra("intent_community_item_lz_num", this.position + 1);
                // Passes the adapter's authorId, which the sub-reply screen uses to mark replies
                // from the topic starter.
                intent.putExtra("intent_community_topic_user_id", adapter.authorId);
                adapter.context.startActivity(intent);
                return;
            case R.id.common_follow_up_user_delete:
                // Deleting is not done here; the adapter's own confirm dialog decides whether it
                // goes ahead.
                adapter.showDeleteConfirm(this.position);
                return;
            default:
                return;
        }
    }
}
