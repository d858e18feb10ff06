/*
 * Lists school groups with their icon, name, follower and post counts, an optional recommendation
 * tip and a follow button. Tapping the button on an unfollowed row opens a loading dialog and
 * sends a follow request. FollowCallback later closes that dialog through the shared
 * progressDialog field, marks the group followed and redraws the list. Followed rows show a
 * selected button with no click listener, so they cannot be followed again from the list.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.FollowListData;
import com.sybelio.studycraft.api.FollowListData.GroupInfo;
import com.sybelio.studycraft.api.GroupFollowParameter;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class SchoolBarAdapter extends BaseAdapter implements OnClickListener {

	private Context context;

	private List<FollowListData.GroupInfo> items = new ArrayList<FollowListData.GroupInfo>(); // item数组;

	/**
	 * Package-private so FollowCallback can dismiss it; each click replaces it with a new dialog.
	 */
	Dialog progressDialog;

	public SchoolBarAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Out-of-range positions give null instead of throwing, and getView then leaves that row's
	 * view unchanged.
	 */
	public GroupInfo getItemAt(int position) {
		if (position >= 0 && position < getCount()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			SchoolBarViewHolder holder = new SchoolBarViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.school_bar_list_item, null, false);
			holder.icon = (AutoDownloadImgView) convertView.findViewById(R.id.school_bar_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.school_bar_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.school_bar_info);
			holder.commendTipText = (TextView) convertView.findViewById(R.id.school_bar_commend_tip);
			holder.followButton = (TextView) convertView.findViewById(R.id.school_bar_collect_bt);

			convertView.setTag(holder);

		}

		SchoolBarViewHolder holder = (SchoolBarViewHolder) convertView.getTag();
		GroupInfo item = getItemAt(position);
		if (item != null) {
			holder.item = item;
			holder.icon.loadImageWithPlaceholder(item.iconUrl, R.drawable.community_school_icon_default);

			// Example: 120 followers and 35 posts show "关注120 | 帖子35".
			holder.infoText.setText("关注" + item.followerCount + " | 帖子" + item.topicCount);

			// Visibility is set in both branches so a recycled row does not keep the tip of
			// another group.
			if (!StringUtils.isEmpty(item.recommendTip)) {
				holder.commendTipText.setText(item.recommendTip);
				holder.commendTipText.setVisibility(View.VISIBLE);
			} else {
				holder.commendTipText.setVisibility(View.GONE);
			}
			holder.nameText.setText(item.name);

			// The tag carries the group to onClick; followed rows drop the listener, so their old
			// tag is never read.
			if (item.followed) {
				holder.followButton.setText("已关注");
				holder.followButton.setSelected(true);
				holder.followButton.setOnClickListener(null);
			} else {
				holder.followButton.setText("关注");
				holder.followButton.setSelected(false);
				holder.followButton.setOnClickListener(this);
				holder.followButton.setTag(item);
			}
		}
		return convertView;
	}

	public List<FollowListData.GroupInfo> getItems() {
		return items;
	}

	public void setItems(List<FollowListData.GroupInfo> items) {
		// Keeps the caller's list and does not refresh; appendItems adds into whatever list is
		// current, so a list set here must accept additions if appending is used.
		this.items = items;
	}

	public void appendItems(List<FollowListData.GroupInfo> appendItems) {
		this.items.addAll(appendItems);
	}

	@Override
	public void onClick(View v) {
		GroupInfo item = (GroupInfo) v.getTag();
		if (null != item) {
			// The cast requires the adapter to have been built with an Activity context.
			progressDialog = DialogFactory.showLoadingDialog((Activity) this.context, "正在提交数据...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			GroupFollowParameter parameter = new GroupFollowParameter(item.groupId, true);
			// The callback holds this adapter and the clicked group so it can update both when the
			// reply arrives.
			ApiRequestHelper.sendRequest(parameter, new FollowCallback(this, item));
		}
	}

	public static class SchoolBarViewHolder {
		public AutoDownloadImgView icon;
		public TextView nameText;
		public TextView infoText;
		public TextView commendTipText;
		public TextView followButton;

		public Object item;
	}
}
