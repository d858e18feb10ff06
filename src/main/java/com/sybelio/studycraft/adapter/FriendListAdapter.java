/*
 * Backs a friend list whose rows reuse the add-friend row layout, showing the nickname and school
 * name with a follow button. getView binds each UserFriend and tags the button with it. onClick
 * turns that tag into a SubmitHelper submission with action 1 or 2, and FriendFollowHandler writes
 * the returned state back and redraws. Unlike AddFriendAdapter it has no invite state, and it can
 * append pages through addItems. The context must be an Activity for onClick's cast.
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
import com.sybelio.studycraft.api.UserFriendApiResponseData.UserFriend;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.util.StringUtils;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter implements View.OnClickListener {

	public static final int TYPE_FOLLOW = 1;
	public static final int TYPE_FOLLOWED = 2;
	public static final int TYPE_MUTUAL = 3;

	/**
	 * Starts empty. setItems swaps the list reference and addItems appends in place; neither one
	 * notifies the view.
	 */
	private List<UserFriend> items = new ArrayList<UserFriend>();

	private Context context = null;

	public FriendListAdapter(Context context) {
		this.context = context;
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
		return items == null || items.size() == 0 ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Uses the same row layout as AddFriendAdapter, and the holder caches the view lookups
			// in the view tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_add_friend_list_item, null, false);
			holder.avatarView = (HeadIconView) convertView.findViewById(R.id.user_friend_header_view);
			holder.nickNameView = (TextView) convertView.findViewById(R.id.user_friend_nick_name);
			holder.phoneNameView = (TextView) convertView.findViewById(R.id.user_friend_phone_name);
			holder.actionButton = (TextView) convertView.findViewById(R.id.user_friend_bt);
			holder.actionButton.setOnClickListener(this);
			convertView.setTag(holder);
		}
		// Runs for new and recycled rows alike, since the new-row branch has just set the tag.
		holder = (ViewHolder) convertView.getTag();

		UserFriend friend = getItems().get(position);
		if (friend != null) {
			holder.avatarView.setAvatarAndBadges(friend.getAvatarUrl(), false, false);

			// Bound for every row, even when the user id is empty.
			holder.avatarView.bindProfileClick(friend.getUserId());

			holder.nickNameView.setText(friend.getNickName());
			holder.phoneNameView.setText(friend.getSchoolName());
			// onClick reads the friend back from this tag.
			holder.actionButton.setTag(friend);

			String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
			// 判断是否是自己
			if (!StringUtils.isEqual(userId, friend.getUserId())) {

				holder.actionButton.setVisibility(View.VISIBLE);
				// 判断当前关注状态
				if (friend.getFocusState() != TYPE_FOLLOWED && friend.getFocusState() != TYPE_MUTUAL) {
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
					// Any other focus state is shown as not followed, matching the follow action
					// that onClick sends for it.
					holder.actionButton.setSelected(true);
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

	/**
	 * Appends to the current list, so pages can be added after setItems or to the initial empty
	 * list. The caller must still call notifyDataSetChanged.
	 */
	public void addItems(List<UserFriend> items) {
		this.items.addAll(items);
	}

	@Override
	public void onClick(View view) {
		UserFriend item = (UserFriend) view.getTag();
		if (item != null) {
			// Example: state 1 gives action 1, and states 2 and 3 give action 2. An unknown state
			// such as 0 also gives 1, matching the follow label that getView shows for it.
			int action = item.getFocusState() != TYPE_FOLLOWED && item.getFocusState() != TYPE_MUTUAL ? 1
					: 2;
			SubmitHelper.submitWithCallback((Activity) context, item.getUserId(), action, new FriendFollowHandler(this,
					item));
		}
	}
}
