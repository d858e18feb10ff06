/*
 * Handles taps in ClassRememberListActivity's list. It looks up the profile at the tapped position
 * in the adapter and opens OtherUserInfoActivity for that user id.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class RefreshListener implements OnItemClickListener {

	final ClassRememberListActivity activity;

	RefreshListener(ClassRememberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserProfile profile = activity.adapter.getFanAt(position);
		String myUid = PreferenceUtils.getString("shared_preferences_set",
				"user_id", "");
		// The tapped id is compared with the stored user_id, so tapping one's own entry does
		// nothing.
		if (!StringUtils.isEqual(profile.getUserId(), myUid)) {
			Intent intent = new Intent(activity, OtherUserInfoActivity.class);
			intent.putExtra("user_id",
					profile.getUserId());
			activity.startActivity(intent);
		}
	}

}
