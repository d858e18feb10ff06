/*
 * Click handler for a post row's author bar. The discuss view opens ClassSpaceReplyActivity with
 * three extras: the post id, the floor number (position plus one, so row 0 is floor 1) and the
 * topic author's id. The delete view asks the adapter for confirmation. The post is read before
 * the switch, so the position must still be within the list.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ClassSpaceReplyActivity;
import com.sybelio.studycraft.api.ProblemDetailResponse;

/**
 * 评论的回复与删除点击监听
 */
class CommunityDetailClickListener implements View.OnClickListener {
	final CommunityDetailAdapter adapter;
	final int position;

	CommunityDetailClickListener(CommunityDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ProblemDetailResponse.ProblemPost currentPost = adapter.getItems().get(position);
		switch (v.getId()) {
		case R.id.common_follow_up_user_discuss:
			Intent replyIntent = new Intent(adapter.context, ClassSpaceReplyActivity.class);
			replyIntent.putExtra("intent_community_reply_post_id", currentPost.getPostId());
			replyIntent.putExtra("intent_community_item_lz_num", position + 1);
			replyIntent.putExtra("intent_community_topic_user_id", adapter.topicUserId);
			adapter.context.startActivity(replyIntent);
			break;
		case R.id.common_follow_up_user_delete:
			adapter.showDeleteConfirm(position);
			break;
		default:
			break;
		}
	}
}
