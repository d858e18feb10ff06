/*
 * On a finger lift over a row, opens CommunitylistActivity for the GroupInfo in the row's tag,
 * with the same extras as SchoolBarItemAdapter.onClick. It returns false for every event, so the
 * row's other touch handling, including its click listener, still runs.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sybelio.studycraft.activity.community.CommunitylistActivity;
import com.sybelio.studycraft.api.FollowListData.GroupInfo;

class SchoolBarItemTouchListener implements View.OnTouchListener{
	final SchoolBarItemAdapter adapter;
	
	SchoolBarItemTouchListener (SchoolBarItemAdapter adapter){
		this.adapter=adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GroupInfo groupInfo = (GroupInfo) v.getTag();
			if(groupInfo!=null){
				Intent t = new Intent(adapter.context,
						CommunitylistActivity.class);
				t.putExtra(
						"intent_type_school", true);
				t.putExtra(
						"key_intent_group_id",
						groupInfo.groupId);
				adapter.context.startActivity(t);
			}
			
		}
		return false;
	}
}
