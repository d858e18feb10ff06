/*
 * Opens the community list screen for a tapped header item. It copies the group id and scorable
 * flag from the item view's tag into the intent extras and starts the screen from the header
 * view's context.
 */
package com.sybelio.studycraft.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.community.CommunitylistActivity;
import com.sybelio.studycraft.api.CommunityHomeResponse;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {

	final CommunityHeaderView headerView;

	HeaderItemClickListener(CommunityHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view != null) {
			Intent intent = new Intent(headerView.getContext(), CommunitylistActivity.class);
			// Each item view must carry a GroupItem tag; a null view is skipped by the check
			// above.
			CommunityHomeResponse.GroupItem group = (CommunityHomeResponse.GroupItem) view.getTag();
			intent.putExtra("key_intent_group_id", group.getGroupId());
			intent.putExtra("key_intent_is_love", group.getScorable());
			headerView.getContext().startActivity(intent);
		}
	}

}
