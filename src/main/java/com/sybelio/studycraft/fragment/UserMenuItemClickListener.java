/*
 * Routes taps on the user page's menu list to their screens. The tapped row is read from the
 * adapter's list one slot back from the position. The switch uses the id set in
 * UserFragment.initMenuItems, not the position, so rows stay mapped correctly when the invite or
 * task rows are removed or re-inserted. Several targets read state that UserFragment fills only
 * after a successful load: userInfo, loadUrl and shareUrl.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.UserOpinionActivity;
import com.sybelio.studycraft.activity.community.MessageChatListActivity;
import com.sybelio.studycraft.activity.my.MySystemNotifyActivity;
import com.sybelio.studycraft.activity.my.MyTaskBoxActivity;
import com.sybelio.studycraft.activity.my.ShareWebViewActivity;
import com.sybelio.studycraft.activity.my.ShopWebViewActivity;
import com.sybelio.studycraft.activity.my.UserAddFriendViewActivity;
import com.sybelio.studycraft.adapter.UserHomeAdapter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.util.StringUtils;

class UserMenuItemClickListener implements AdapterView.OnItemClickListener {
	final UserFragment fragment;

	UserMenuItemClickListener(UserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.log.error("onItemClick position=" + position);
		// position 0 is the header view
		UserHomeAdapter.HomeItem item = fragment.menuAdapter.getItems().get(position - 1);
		switch (item.getId()) {
		case 0:
			// 消息
			fragment.startActivity(new Intent(fragment.getActivity(), MessageChatListActivity.class));
			break;
		case 1:
			// 添加好友
			Intent add_friend = new Intent(fragment.getActivity(), UserAddFriendViewActivity.class);
			// Before the first successful load userInfo is null, so the add-friend tap does
			// nothing.
			if (fragment.userInfo != null) {
				add_friend.putExtra("share_info", fragment.userInfo.getInvite());
				fragment.startActivity(add_friend);
			}
			break;
		case 2:
			// Posts TASK_BOX_NOTICE with a Null action before the task box screen starts.
			EventNotificationManager.postEvent(new EventNotificationManager.Event(
					EventCodes.TASK_BOX_NOTICE, EventNotificationManager.EventAction.Null));
			// 学豆任务
			Intent people = new Intent(fragment.getActivity(), MyTaskBoxActivity.class);
			fragment.startActivity(people);
			break;
		case 3:
			// 学豆商城
			Intent shopIntent = new Intent(fragment.getActivity(), ShopWebViewActivity.class);
			// loadUrl is null until user info has loaded, so an early tap sends a null URL.
			shopIntent.putExtra("load_url", fragment.loadUrl);
			fragment.startActivity(shopIntent);
			break;
		case 4:
			// 邀请
			if (!StringUtils.isEmpty(fragment.shareUrl)) {
				Intent i = new Intent(fragment.getActivity(), ShareWebViewActivity.class);
				i.putExtra("load_url", fragment.shareUrl);
				fragment.startActivity(i);
			}
			break;
		case 5:
			// 系统通知
			Intent systemIntent = new Intent(fragment.getActivity(), MySystemNotifyActivity.class);
			fragment.startActivity(systemIntent);
			break;
		case 6:
			// 意见反馈
			Intent feedback = new Intent(fragment.getActivity(), UserOpinionActivity.class);
			fragment.startActivity(feedback);
			break;
		case 7:
			// 给口袋君好评
			fragment.openAppMarket();
			break;
		default:
			break;
		}
	}
}
