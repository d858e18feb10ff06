/*
 * Handles taps on the user page's header bar. Only index 1 acts, opening UserMoreInfoActivity;
 * UserFragment hides the left header icon and puts a settings icon on the right.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;

import com.sybelio.studycraft.activity.UserMoreInfoActivity;
import com.sybelio.studycraft.view.CommonHeaderView;

class UserHeaderClickListener implements CommonHeaderView.OnHeaderClickListener {
	final UserFragment fragment;

	UserHeaderClickListener(UserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == 1) {
			Intent intent = new Intent(fragment.getActivity(), UserMoreInfoActivity.class);
			fragment.startActivity(intent);

		}
	}
}
