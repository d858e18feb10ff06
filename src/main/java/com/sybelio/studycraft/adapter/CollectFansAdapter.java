/*
 * Shows a list of user profiles, each with avatar, name, gender icon, signature, recommendation
 * tip and a follow button. getView binds each profile and stores it as the follow button's tag.
 * onClick reads that tag, picks a request status from the current focus state and submits it
 * through SubmitHelper. FollowResultCallback then writes the new focus state back into the same
 * profile object and refreshes the list, so the button label changes without reloading data.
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
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectFansAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Focus states compared with getFocusState(): 1 shows its label unselected, while 2 and 3 show
	 * their labels selected.
	 */
	public static final int STATUS_FOLLOW = 1;
	public static final int STATUS_FOLLOWED = 2;
	public static final int STATUS_MUTUAL = 3;
	private Context context = null;
	private List<UserProfile> fans = new ArrayList<UserProfile>();

	public CollectFansAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the list size, or 0 when the list is null or empty.
	 */
	public int getCount() {
		if (fans != null && fans.size() != 0) {
			return fans.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return getFanAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The follow listener is attached only once, when the row is created, because onClick reads
	 * the bound profile from the button tag rather than from a captured position.
	 */
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			FansViewHolder viewHolder = new FansViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.collect_and_fans_list_item, null, false);
			viewHolder.headIcon = (HeadIconView) view.findViewById(R.id.collect_fans_header_view);
			viewHolder.nameView = (TextView) view.findViewById(R.id.collect_fans_name);
			viewHolder.followButton = (TextView) view.findViewById(R.id.collect_fans_bt);
			viewHolder.descView = (TextView) view.findViewById(R.id.collect_fans_desc);
			viewHolder.recommendView = (TextView) view.findViewById(R.id.collect_fans_recommend);
			viewHolder.followButton.setOnClickListener(this);

			view.setTag(viewHolder);

		}
		FansViewHolder viewHolder = (FansViewHolder) view.getTag();

		UserProfile profile = getFanAt(position);
		// getFanAt returns null past the end of the list; binding is then skipped and the view is
		// returned as is.
		if (profile != null) {
			viewHolder.headIcon.setAvatarAndBadges(profile.getAvatarUrl(), false, false);
			viewHolder.headIcon.bindProfileClick(profile.getUserId());
			viewHolder.headIcon.setVipVisible(profile.getVerified());
			// The real name is shown when present, otherwise the nickname.
			if (StringUtils.isEmpty(profile.getRealName())) {
				viewHolder.nameView.setText(profile.getNickName());
			} else {
				viewHolder.nameView.setText(profile.getRealName());
			}

			viewHolder.followButton.setTag(profile);

			// The follow button is hidden on the signed-in user's own row; the stored id defaults
			// to an empty string when absent.
			if (!StringUtils.isEqual(PreferenceUtils.getString(
											"shared_preferences_set",
											"user_id", ""), profile.getUserId())) {
				viewHolder.followButton.setVisibility(View.VISIBLE);
				// A focus state other than 1, 2 or 3 leaves the button's text and selection as
				// they were.
				if (profile.getFocusState() == STATUS_FOLLOW) {
					viewHolder.followButton.setText("关注");
					viewHolder.followButton.setSelected(false);
				} else if (profile.getFocusState() == STATUS_FOLLOWED) {
					viewHolder.followButton.setText("已关注");
					viewHolder.followButton.setSelected(true);
				} else if (profile.getFocusState() == STATUS_MUTUAL) {
					viewHolder.followButton.setText("相互关注");
					viewHolder.followButton.setSelected(true);
				} 
			} else {
				viewHolder.followButton.setVisibility(View.GONE);
			}
			// Gender "M" or "F" puts a male or female icon right of the name; any other value
			// clears it, so a recycled row keeps no old icon.
			if (profile.getGender().equals("M")) {
				viewHolder.nameView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_male_icon,
								0);
			} else if (profile.getGender().equals("F")) {
				viewHolder.nameView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_female_icon,
								0);
			} else {
				viewHolder.nameView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// The signature and recommendation views are hidden when their text is empty, so a
			// recycled row does not show old text.
			if (!StringUtils.isEmpty(profile.getSignature())) {
				viewHolder.descView.setVisibility(View.VISIBLE);
				viewHolder.descView.setText(profile.getSignature());
			} else {
				viewHolder.descView.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(profile.getRecommendTip())) {
				viewHolder.recommendView.setVisibility(View.VISIBLE);
				viewHolder.recommendView.setText(profile.getRecommendTip());
			} else {
				viewHolder.recommendView.setVisibility(View.GONE);
			}

		}

		return view;
	}

	/**
	 * Returns null for a position at or past the list size; e.g. position 5 on a 5-item list gives
	 * null.
	 */
	public UserProfile getFanAt(int position) {
		if (position < fans.size()) {
			return fans.get(position);
		}

		return null;
	}

	public List<UserProfile> getFans() {
		return fans;
	}

	public void setFans(List<UserProfile> fans) {
		this.fans = fans;
	}

	public void addFans(List<UserProfile> fans) {
		this.fans.addAll(fans);
	}

	private class FansViewHolder {
		public HeadIconView headIcon;
		public TextView nameView;
		public TextView descView;
		public TextView followButton;
		public TextView recommendView;
	}

	@Override
	public void onClick(View view) {
		UserProfile profile = (UserProfile) view.getTag();
		// Status 2 is sent when the profile is already followed or mutual, and 1 otherwise; e.g.
		// focus state 3 sends 2, and focus state 1 sends 1.
		int status = (profile.getFocusState() == STATUS_FOLLOWED || profile.getFocusState() == STATUS_MUTUAL)?2:1;
		// The adapter's context must be an Activity for this cast.
		SubmitHelper.submitWithCallback((Activity)context, profile.getUserId(), status, new FollowResultCallback(this, profile) );
		
	}

}
