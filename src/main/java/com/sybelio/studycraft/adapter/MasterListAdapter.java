/*
 * Lists a group's masters with avatar, badges, name, a shortened signature and a gender icon.
 * setMasters stores both the list and the group id that MasterClickListener later reads to open
 * the achievements screen. Only the row whose user id matches the one saved in shared preferences
 * shows the view carrying that listener; every other row keeps it invisible.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MasterListAdapter extends BaseAdapter {

	/**
	 * Package-private so MasterClickListener can read it together with groupId.
	 */
	Context context = null;
	String groupId;

	private List<UserProfile> masters = new ArrayList<UserProfile>();

	@Override
	public Object getItem(int position) {
		return getMasterAt(position);
	}

	public MasterListAdapter(Context context) {
		this.context = context;
	}

	public List<UserProfile> getMasters() {
		return masters;
	}

	public void setMasters(List<UserProfile> masters, String groupId) {
		this.masters = masters;
		this.groupId = groupId;
	}

	@Override
	public int getCount() {
		return masters.size();
	}

	/**
	 * No bounds check, so a position outside the list throws from List.get.
	 */
	public UserProfile getMasterAt(int position) {
		return masters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup root) {
		MasterHolder holder;
		if (contentView == null) {
			holder = new MasterHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.schoolbar_master_list_item, null);
			holder.headIcon = (HeadIconView) contentView
					.findViewById(R.id.schoolnar_master_header);
			holder.nameView = (TextView) contentView
					.findViewById(R.id.schoolnar_master_name);
			holder.desView = (TextView) contentView
					.findViewById(R.id.schoolnar_master_des);
			holder.sexIcon = (ImageView) contentView
					.findViewById(R.id.schoolnar_master_sex);
			holder.showView = (TextView) contentView
					.findViewById(R.id.schoolnar_master_show);
			contentView.setTag(holder);
		} else {
			holder = (MasterHolder) contentView.getTag();
		}
		UserProfile profile = getMasterAt(position);
		if (profile != null) {
			holder.headIcon.setAvatarWithBadges(profile.getAvatarUrl(),
					R.drawable.problem_detail_default_avatar,
					profile.getRonin(), false);
			holder.headIcon.bindProfileClick(profile.getUserId());
			holder.headIcon.setVipVisible(profile.getVerified());
			holder.nameView.setText(profile.getNickName());
			String des = profile.getSignature();
			// Signatures longer than 50 characters are cut to their first 50 plus "...", so 60
			// characters become 53. Signatures of 50 or fewer are shown whole.
			if (des.length() > 50) {
				des = des.substring(0, 50) + "...";
			}
			holder.desView.setText(des);
			// a recycled row may have hidden the icon for an earlier item
			holder.sexIcon.setVisibility(View.VISIBLE);
			if (profile.getGender().equals("M")) {
				holder.sexIcon.setImageResource(R.drawable.user_male_icon);
			} else if (profile.getGender().equals("F")) {
				holder.sexIcon.setImageResource(R.drawable.user_female_icon);
			} else {
				holder.sexIcon.setVisibility(View.GONE);
			}
			// Read again for each row bound, and compared with this row's user id.
			String userId = PreferenceUtils.getString(
					"shared_preferences_set", "user_id", "");
			if (profile.getUserId().equals(userId)) {
				holder.showView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the view's space in the row, so row layouts
				// match for every user.
				holder.showView.setVisibility(View.INVISIBLE);
			}
			// A new listener is made on each bind, but it carries only the adapter, so every row
			// opens the same group.
			holder.showView.setOnClickListener(new MasterClickListener(this));
		}
		return contentView;
	}

	class MasterHolder {
		HeadIconView headIcon;
		TextView nameView;
		TextView desView;
		ImageView sexIcon;
		TextView showView;

	}

}
