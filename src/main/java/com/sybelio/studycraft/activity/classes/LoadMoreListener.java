/*
 * Opens ClassSpaceReplyActivity for a tapped reply in ClassSpaceDetailActivity's list. It passes
 * the reply's post id, the tapped position and the topic creator's user id.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sybelio.studycraft.api.ProblemDetailResponse;

class LoadMoreListener implements OnItemClickListener {
	final ClassSpaceDetailActivity activity;

	LoadMoreListener(ClassSpaceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not a reply. List position n maps to reply n - 1, so position 3 opens the
		// reply at index 2.
		if (position == 0) {
			return;
		}
		// Requiring size >= position keeps position - 1 inside the reply list.
		if (activity.replyAdapter == null
				|| activity.replyAdapter.getItems() == null
				|| activity.replyAdapter.getItems().size() < position) {
			return;
		}
		Intent intent = new Intent(activity, ClassSpaceReplyActivity.class);
		intent.putExtra(
				"intent_community_reply_post_id",
				activity.replyAdapter.getItems().get(position - 1).getPostId());
		intent.putExtra(
				"intent_community_item_lz_num", position);
		intent.putExtra(
				"intent_community_topic_user_id",
				activity.topicDetail.getCreator().getUserId());
		activity.startActivity(intent);
	}
}
