/*
 * Shows contacts with avatar, screen name and a follow-state button, and acts when that button is
 * tapped. getView stores each row's Contact in the button tag, and onClick reads it back to either
 * submit a follow change through SubmitHelper or share an invitation. FriendFollowCallback writes
 * the returned state into the same Contact and refreshes the list, which relabels the button. The
 * context must be an Activity, because the constructor and onClick both cast it.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ContactListResponseData.Contact;
import com.sybelio.studycraft.api.UserInfoResponseData.UserInfo;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.ShareManager;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Follow states read from Contact.getFocusState; they pick the button label and selected state
	 * in getView and the action in onClick.
	 */
	public static final int STATE_UNFOLLOWED = 1; // 未关注
	public static final int STATE_FOLLOWED = 2; // 已关注
	public static final int STATE_MUTUAL = 3; // 相互关注
	public static final int STATE_INVITE = -1; // 邀请

	private Context context = null;
	private List<Contact> items = new ArrayList<Contact>();

	private ShareManager activityHelper;

	public ContactListAdapter(Context context) {
		this.context = context;
		// Created once with the Activity and reused for every invitation share.
		activityHelper = new ShareManager((Activity) context);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		if (items == null || items.size() == 0) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row inflates its views and registers this adapter as the button's listener;
		// recycled rows reuse both through the holder tag.
		if (convertView == null) {
			FriendViewHolder holder = new FriendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_add_friend_list_item, null, false);
			holder.avatarView = (HeadIconView) convertView.findViewById(R.id.user_friend_header_view);
			holder.nickNameView = (TextView) convertView.findViewById(R.id.user_friend_nick_name);
			holder.phoneNameView = (TextView) convertView.findViewById(R.id.user_friend_phone_name);
			holder.actionButton = (TextView) convertView.findViewById(R.id.user_friend_bt);
			holder.actionButton.setOnClickListener(this);
			convertView.setTag(holder);
		}
		FriendViewHolder holder = (FriendViewHolder) convertView.getTag();

		final Contact contact = getItems().get(position);
		if (contact != null) {
			// The phone-name view is hidden for every bound contact.
			holder.phoneNameView.setVisibility(View.GONE);
			holder.avatarView.setAvatarAndBadges(contact.getAvatarUrl(), false, false);
			if (!StringUtils.isEmpty(contact.getUserId())) {
				holder.avatarView.bindProfileClick(contact.getUserId());
			}
			holder.nickNameView.setText(contact.getScreenName());
			// The tag is how onClick finds the tapped contact, so it is reset on each bind of a
			// recycled row.
			holder.actionButton.setTag(contact);

			// Hides the button on the signed-in user's own row; the stored id defaults to an empty
			// string when missing.
			if (!StringUtils.isEqual(PreferenceUtils.getString("shared_preferences_set", "user_id", ""),
					contact.getUserId())) {
				holder.actionButton.setVisibility(View.VISIBLE);
				// Unfollowed and invite show an unselected button, while followed and mutual show
				// a selected one.
				if (contact.getFocusState() == ContactListAdapter.STATE_UNFOLLOWED) {
					holder.actionButton.setText("关注");
					holder.actionButton.setSelected(false);
				} else if (contact.getFocusState() == ContactListAdapter.STATE_FOLLOWED) {
					holder.actionButton.setText("已关注");
					holder.actionButton.setSelected(true);
				} else if (contact.getFocusState() == ContactListAdapter.STATE_MUTUAL) {
					holder.actionButton.setText("相互关注");
					holder.actionButton.setSelected(true);
				} else if (contact.getFocusState() == ContactListAdapter.STATE_INVITE) {
					holder.actionButton.setText("邀请");
					holder.actionButton.setSelected(false);
				}
			} else {
				holder.actionButton.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public List<Contact> getItems() {
		return items;
	}

	public void setItems(List<Contact> items) {
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		Contact contact = (Contact) v.getTag();
		if (contact != null) {
			// Followed or mutual sends action code 2 and unfollowed sends 1, each with a callback
			// that updates this same contact.
			if (contact.getFocusState() == ContactListAdapter.STATE_FOLLOWED
					|| contact.getFocusState() == ContactListAdapter.STATE_MUTUAL) {
				SubmitHelper.submitWithCallback((Activity) context, contact.getUserId(), 2, new FriendFollowCallback(
						this, contact));
			} else if (contact.getFocusState() == ContactListAdapter.STATE_UNFOLLOWED) {
				SubmitHelper.submitWithCallback((Activity) context, contact.getUserId(), 1,
						new FriendFollowCallback(this, contact));
			} else {
				// 其余状态均按邀请处理，分享邀请内容
				String currentUserId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");

				UserInfoDao userInfoDao = UserInfoDao.getInstance(1);
				UserInfo user = userInfoDao.loadUserInfo(currentUserId);

				// Invite text prefix comes from the stored profile: a nickname gives "我(昵称:name)",
				// an empty nickname gives "我", and no stored profile gives no prefix. The fixed
				// text and "@" plus the contact's screen name follow in every case.
				String content = "";
				if (user != null) {
					if (StringUtils.isEmpty(user.getNickName())) {
						content = "我";
					} else {
						content = "我(昵称:" + user.getNickName() + ")";
					}
				}
				content = content + "在用口袋学社，敢和我来一场做题PK么！好玩应用不解释，快下载来看！@" + contact.getScreenName();
				activityHelper.shareTo(4, "", content, "", false);
			}
		}
	}

	private class FriendViewHolder {

		public HeadIconView avatarView;
		public TextView nickNameView;
		public TextView phoneNameView;
		public TextView actionButton;

	}
}
