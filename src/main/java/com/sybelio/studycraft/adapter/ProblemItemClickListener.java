/*
 * Routes clicks on a topic's user bar by the clicked view's id. The discuss button opens
 * CommunitylistDetailActivity for that topic, passing the adapter's scoreMode, the topic id and a
 * flag set to true. The delete button asks the adapter for a delete confirmation.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.api.CommunityListResponse;

class ProblemItemClickListener implements View.OnClickListener {
  final ProblemDetailAdapter adapter;
  final int position;

  ProblemItemClickListener(ProblemDetailAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View view) {
    // The topic is looked up on every click, even for ids that are ignored, so the stored position
    // must still be inside the list.
    CommunityListResponse.CommunityTopic topic = this.adapter.getItems().get(this.position);
    Intent intent;
    switch(view.getId()) {
    case R.id.common_follow_up_user_discuss:
      intent = new Intent(this.adapter.context, CommunitylistDetailActivity.class);
      intent.putExtra("community_list_item_is_show", this.adapter.scoreMode);
      intent.putExtra("community_list_item_topic_id", topic.getTopicId());
      intent.putExtra("intent_community_show_publish_score_view", true);
      this.adapter.context.startActivity(intent);
      break;
    case R.id.common_follow_up_user_delete:
      this.adapter.showDeleteConfirm(this.position);
    default:
      return;
    }
  }
}
