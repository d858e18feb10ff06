/*
 * Click handler for a topic row's author bar, holding the position from bind time. The discuss
 * view opens ClassSpaceDetailActivity with the topic id in the "community_list_item_topic_id"
 * extra, the delete view asks the adapter for confirmation, and other ids do nothing.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ClassSpaceDetailActivity;
import com.sybelio.studycraft.api.CommunityListResponse.CommunityTopic;

class ClassSpaceItemClickListener implements View.OnClickListener {
	final ClassSpaceAdapter adapter;
	final int position;

	ClassSpaceItemClickListener(ClassSpaceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The topic is read before the switch, so the position must be in range even for clicks
		// that are ignored.
		CommunityTopic currentCommunityTopic = adapter.getItems().get(position);
		switch (v.getId()) {
		case R.id.common_follow_up_user_discuss:
			Intent intent = new Intent(adapter.context, ClassSpaceDetailActivity.class);
			intent.putExtra("community_list_item_topic_id", currentCommunityTopic.getTopicId());
			adapter.context.startActivity(intent);
			break;
		case R.id.common_follow_up_user_delete:
			adapter.showDeleteConfirm(position);
			break;
		default:
			break;
		}
	}
}
