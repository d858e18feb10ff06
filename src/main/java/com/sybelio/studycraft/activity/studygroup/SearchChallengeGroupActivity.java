/*
 * Shows a SearchChallengeListFragment in search mode inside the study-group search layout.
 * onCreate sets the layout and then initFragment either reuses the fragment already held under
 * searchTag or creates one and adds it with an is_search argument. The header back button finishes
 * the screen, and onResume/onPause pass the lifecycle to Umeng analytics and JPush.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.fragment.SearchChallengeListFragment;

public class SearchChallengeGroupActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String searchTag = "fragment_tag_search_list";
	private SearchChallengeListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.study_group_search_activity);

		initFragment(savedInstanceState);

	}

	private void initFragment(Bundle savedInstanceState) {
		// Looking the fragment up by tag first means an instance the FragmentManager already holds
		// is reused, not added a second time.
		listFragment = (SearchChallengeListFragment) getSupportFragmentManager().findFragmentByTag(searchTag);
		if (listFragment == null) {
			listFragment = new SearchChallengeListFragment();
		}
		// A fragment that is not yet attached is added to the container under searchTag; one
		// already attached is only shown again.
		if (!listFragment.isAdded()) {

			getSupportFragmentManager().beginTransaction()
					.add(R.id.channel_list_fragment_container, listFragment, searchTag).commitAllowingStateLoss();

			// The is_search flag is set after the add is queued. commitAllowingStateLoss runs the
			// transaction later, and it does not throw if the state was already saved.
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("is_search", true);
			listFragment.setArguments(mBundle);

		} else {
			getSupportFragmentManager().beginTransaction().show(listFragment).commitAllowingStateLoss();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the header back button is handled here; clicks on any other view are ignored.
		case R.id.common_header_left_button:
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(SearchChallengeGroupActivity.this); // 极光推送用户信息统计分析

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(SearchChallengeGroupActivity.this); // 极光推送用户信息统计分析

	}
}
