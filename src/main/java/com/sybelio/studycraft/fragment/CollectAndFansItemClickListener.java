/*
 * Opens another user's profile when a row in a CollectAndFansFragment list is tapped. The row's
 * UserProfile comes from the fragment's adapter by position. Its user id is compared with the
 * logged-in id read from shared preferences, which defaults to an empty string. A differing id is
 * sent to the profile screen as the user_id extra.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class CollectAndFansItemClickListener implements AdapterView.OnItemClickListener {
	final CollectAndFansFragment fragment;

	CollectAndFansItemClickListener(CollectAndFansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		UserProfile item = fragment.adapter.getFanAt(position);
		String uid = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		// the current user's own entry does not open a profile page
		if (!StringUtils.isEqual(item.getUserId(), uid)) {
			Intent intent = new Intent(fragment.getActivity(), OtherUserInfoActivity.class);
			intent.putExtra("user_id", item.getUserId());
			fragment.getActivity().startActivity(intent);
		}
	}
}
