/*
 * Shows school-bar search results with a follow toggle on each row. The constructor creates one
 * loading dialog for the whole adapter. FollowClickListener shows it when it sends a follow or
 * unfollow request, and SchoolBarSearchFollowCallback dismisses it. On success the callback flips
 * the item's followed flag and calls notifyDataSetChanged, and the next getView redraws the button
 * as "关注" or "已关注".
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SchoolBarSearchData.SchoolBarGroup;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolBarSearchAdapter extends BaseAdapter {

	Context context = null;
	private List<SchoolBarGroup> items = new ArrayList<SchoolBarGroup>();
	/**
	 * Package-private and final so the listener and the callback share this one dialog for every
	 * row.
	 */
	final Dialog dialog;

	/**
	 * The context must be an Activity. It is cast here for the dialog and again in
	 * SchoolBarSearchFollowCallback.
	 */
	public SchoolBarSearchAdapter(Context context) {
		this.context = context;
		// FollowClickListener shows this dialog and SchoolBarSearchFollowCallback dismisses it.
		dialog = DialogFactory.showLoadingDialog((Activity) this.context,
				"正在提交...,请稍等");
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; rows read their group straight from getItems.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null or empty, since setItems may store null.
		if (items != null && items.size() != 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View contentView, ViewGroup root) {
		if (contentView == null) {
			SearchHolder holder = new SearchHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.schoolbar_search_list_item, null, false);
			holder.nameView = (TextView) contentView
					.findViewById(R.id.schoolbar_name);
			holder.followButton = (TextView) contentView
					.findViewById(R.id.schoolbar_bt);
			contentView.setTag(holder);

		}
		SearchHolder holder = (SearchHolder) contentView.getTag();
		// getCount bounds position to the list size, so this get stays in range.
		SchoolBarGroup schoolBarGroup = getItems().get(position);
		if (schoolBarGroup != null) {
			holder.nameView.setText("" + schoolBarGroup.getName());
			PreferenceUtils.getString(
					"shared_preferences_set",
					"user_id", "");
			holder.followButton.setVisibility(View.VISIBLE);
			// Only the values 0 and 1 change the button. Any other value leaves the text and
			// selection from the row's earlier bind.
			if (schoolBarGroup.isFollowed() == 0) {
				holder.followButton.setText("关注");
				holder.followButton.setSelected(false);
			} else if (schoolBarGroup.isFollowed() == 1) {
				holder.followButton.setText("已关注");
				holder.followButton.setSelected(true);
			}
			// A fresh listener on each bind captures the current group, so a recycled button acts
			// on its row's current item.
			holder.followButton.setOnClickListener(new FollowClickListener(
					this, schoolBarGroup));
		}
		return contentView;
	}

	public List<SchoolBarGroup> getItems() {
		return items;
	}

	public void setItems(List<SchoolBarGroup> items) {
		this.items = items;
	}

	public void addItems(List<SchoolBarGroup> items) {
		this.items.addAll(items);
	}

	private class SearchHolder {
		public TextView nameView;
		public TextView followButton;
	}

}
