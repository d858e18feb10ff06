/*
 * Feeds a list view with friend rows, each showing an avatar, two text lines and an action button
 * whose label follows the row's focus state. getView binds each UserFriend to a recycled row and
 * stores the friend in the button's tag. onClick reads that tag back and either submits a follow
 * change through SubmitHelper or opens an SMS composer for invite rows. Follow results come back
 * through FollowResultHandler, which updates the friend's state and redraws the list. The context
 * must be an Activity, because onClick casts it.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserFriendApiResponseData.UserFriend;
import com.sybelio.studycraft.api.UserInfoResponseData.UserInfo;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFriendAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Appended after the sender's nickname prefix to form the invite SMS body.
	 */
	public static final String SHARE_MESSAGE = "在用口袋学社，敢和我来一场做题PK么！好玩应用不解释，快下载来看！http://www.app.example/";

	/**
	 * Values compared with UserFriend.getFocusState(): 1 shows a follow button, 2 and 3 show the
	 * already-followed labels in selected style, and -1 (TYPE_INVITE) marks a contact to be
	 * invited by SMS.
	 */
	public static final int TYPE_FOLLOW = 1;
	public static final int TYPE_FOLLOWED = 2;
	public static final int TYPE_MUTUAL = 3;
	
	public static final int TYPE_INVITE = -1;
	
	/**
	 * Rows in display order. setItems replaces this reference without calling
	 * notifyDataSetChanged, so the caller has to notify the list afterwards.
	 */
	private List<UserFriend> items = new ArrayList<UserFriend>();

	private Context context = null;

	public AddFriendAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		// Rows are reached through getItems() instead, so this adapter hands out no item objects.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		return items == null || items.size() == 0 ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent. Its holder is cached in the tag, so recycled
			// rows skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_add_friend_list_item, null, false);
			holder.avatarView = (HeadIconView) convertView.findViewById(R.id.user_friend_header_view);
			holder.nickNameView = (TextView) convertView.findViewById(R.id.user_friend_nick_name);
			holder.phoneNameView = (TextView) convertView.findViewById(R.id.user_friend_phone_name);
			holder.actionButton = (TextView) convertView.findViewById(R.id.user_friend_bt);
			// This adapter is the one listener for every row's button. It finds the row's friend
			// through the button tag set below.
			holder.actionButton.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserFriend friend = getItems().get(position);
		if (friend != null) {
			holder.avatarView.setAvatarAndBadges(friend.getAvatarUrl(), false, false);

			// Rows with an empty user id get no profile click binding.
			if (!StringUtils.isEmpty(friend.getUserId())) {
				holder.avatarView.bindProfileClick(friend.getUserId());
			}
			
			// Invite rows show the contact name and the mobile number. Other rows show the
			// nickname and the contact name with a prefix.
			if(friend.getFocusState() == TYPE_INVITE){
				holder.nickNameView.setText(friend.getName());
				holder.phoneNameView.setText(friend.getMobile());
			}else{
				holder.nickNameView.setText(friend.getNickName());
				holder.phoneNameView.setText("联系人:" + friend.getName());
			}
			// onClick depends on this tag to find the friend. It is set again on every bind
			// because rows are recycled.
			holder.actionButton.setTag(friend);

			String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
			// 判断是否是自己
			if (!StringUtils.isEqual(userId, friend.getUserId())) {

				holder.actionButton.setVisibility(View.VISIBLE);
				// 判断当前关注状态
				if (friend.getFocusState() == TYPE_FOLLOW) {
					// 没跟
					holder.actionButton.setText("关注");
					holder.actionButton.setSelected(false);
				} else if (friend.getFocusState() == TYPE_FOLLOWED) {
					// 已跟
					holder.actionButton.setText("已关注");
					holder.actionButton.setSelected(true);
				} else if (friend.getFocusState() == TYPE_MUTUAL) {
					// 相互跟随
					holder.actionButton.setText("相互关注");
					holder.actionButton.setSelected(true);
				} else if(friend.getFocusState() == TYPE_INVITE){
					//邀请
					holder.actionButton.setText("邀请");
					holder.actionButton.setSelected(false);
				}
			} else {
				holder.actionButton.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public HeadIconView avatarView;
		public TextView nickNameView;
		public TextView phoneNameView;
		public TextView actionButton;
	}

	public List<UserFriend> getItems() {
		return items;
	}

	public void setItems(List<UserFriend> items) {
		this.items = items;
	}

	@Override
	public void onClick(View view) {
		// The tag is the UserFriend bound in getView.
		UserFriend item = (UserFriend) view.getTag();
		if (item != null) {
			// States 2 and 3 send action 2 (the else branch) and state 1 sends action 1. Every
			// other state, including -1, opens the SMS composer.
			if (item.getFocusState() != TYPE_FOLLOWED && item.getFocusState() != TYPE_MUTUAL) {
				if (item.getFocusState() == TYPE_FOLLOW) {
					// 处理关注
					SubmitHelper.submitWithCallback((Activity) context, item.getUserId(),
							1, new FollowResultHandler(this, item));
				}else{
					// 邀请：发送短信
					String nickName = "";
					String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
					// Loads the current user's stored profile to build the greeting prefix. If no
					// profile is found, the prefix stays empty and the message starts with
					// SHARE_MESSAGE itself.
					UserInfo userInfo = UserInfoDao.getInstance(1).loadUserInfo(userId);
					if(userInfo != null){
						if(StringUtils.isEmpty(userInfo.getNickName())){
							nickName = "我";
						}else{
							nickName = "我(昵称:" + userInfo.getNickName() + ")";
						}
					}
					// The smsto URI addresses the contact's mobile number and the sms_body extra
					// pre-fills the text. The user still sends the message from the messaging app.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.getMobile()));
					intent.putExtra("sms_body", nickName + SHARE_MESSAGE);
					context.startActivity(intent);
				}
			} else {
				// 已关注或相互关注
				SubmitHelper.submitWithCallback((Activity) context, item.getUserId(),
						2, new FollowResultHandler(this, item));
			}
		}
	}

}
