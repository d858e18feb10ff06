/*
 * Opens a community group's post list when an item in a CommunityFragment list is tapped. The
 * group is read from the tapped view's tag, not from the position, so a null view or a tag that is
 * not a GroupItem is ignored. Each tap logs an analytics event with the group name, and the group
 * id and scorable flag are sent as extras.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.api.CommunityHomeResponse;
import com.sybelio.studycraft.activity.community.CommunitylistActivity;

class CommunityItemClickListener implements AdapterView.OnItemClickListener {
	final CommunityFragment fragment;

	CommunityItemClickListener(CommunityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (v != null && v.getTag() instanceof CommunityHomeResponse.GroupItem) {
			CommunityHomeResponse.GroupItem item = (CommunityHomeResponse.GroupItem) v.getTag();
			MobclickAgent.onEvent(fragment.getActivity(), "community_group_type", item.getName());
			Intent intent = new Intent(fragment.context, CommunitylistActivity.class);
			intent.putExtra("key_intent_group_id", item.getGroupId());
			intent.putExtra("key_intent_is_love", item.getScorable());
			fragment.startActivity(intent);
		}
	}
}
