/*
 * Handles a tap on a notification row. It marks the notice read in the local
 * MyNotifyListDataHelper store and on the row's item, calls requestNotifyList with the notice id,
 * and redraws the list. It then opens a screen chosen by the item's subject code, passing the
 * item's ids or URL as extras. nextRequestCode is called whether or not a screen was opened.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.activity.personpk.PersonChallengeActivity;
import com.sybelio.studycraft.api.MyNotifyListResponseData;
import com.sybelio.studycraft.database.MyNotifyListDataHelper;

class MySystemNotifyItemClickListener implements AdapterView.OnItemClickListener {
	final MySystemNotifyActivity activity;

	MySystemNotifyItemClickListener(MySystemNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyNotifyListResponseData.NotifyItem itemData = activity.listAdapter.getItems().get(position);
		MyNotifyListDataHelper.getInstance(1).markAsRead(itemData.getNoticeId());
		// setRead(1) on the adapter's own item makes the next redraw show the row as read without
		// reloading.
		activity.listAdapter.getItems().get(position).setRead(1);
		MyNotifyListResponseData.NotifyItem item = activity.listAdapter.getItems().get(position);
		MyNotifyListDataHelper.getInstance(1).markAsRead(item.getNoticeId());
		activity.requestNotifyList(item.getNoticeId());
		activity.listAdapter.notifyDataSetChanged();
		if (item != null) {
			// Code 12 opens a community topic with its id and scorable flag, 33 a challenge
			// against getRivalId(), 35 a web view at getUrl(), and 45 a homework detail; other
			// codes open nothing.
			if (item.getSubjectCode() == 12) {
				String id1 = item.getExtraId();
				boolean isScorable = item.isScorable();
				Intent intent = new Intent(activity, CommunitylistDetailActivity.class);
				intent.putExtra("community_list_item_topic_id", id1);
				intent.putExtra("community_list_item_is_show", isScorable);
				activity.startActivity(intent);
			} else if (item.getSubjectCode() == 33) {
				Intent intent = new Intent(activity, PersonChallengeActivity.class);
				intent.putExtra("key_user_id", item.getRivalId());
				activity.startActivity(intent);
			} else if (item.getSubjectCode() == 35) {
				Intent intent = new Intent(activity, ShareWebViewActivity.class);
				intent.putExtra("load_url", item.getUrl());
				activity.startActivity(intent);
			} else if (item.getSubjectCode() == 45) {
				Intent intent = new Intent(activity, HomeWorkDetailActivity.class);
				intent.putExtra("homework_id", item.getExtraId());
				activity.startActivity(intent);
			}
			activity.nextRequestCode();
		}
	}
}
