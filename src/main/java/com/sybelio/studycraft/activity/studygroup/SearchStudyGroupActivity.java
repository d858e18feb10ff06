/*
 * Shows a StudyGroupListFragment in search mode inside the shared study-group search layout. On a
 * fresh start, initFragment adds the fragment under its tag with an is_search argument. On
 * recreation it only shows the instance the FragmentManager restored under that tag. The back
 * button finishes the screen, and so does a child result whose code is 1. Resume and pause are
 * passed to Umeng analytics and JPush.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.fragment.StudyGroupListFragment;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;

public class SearchStudyGroupActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String searchTag = "fragment_tag_search_study_group_list";
	private StudyGroupListFragment listFragment;
	EditText searchInput;
	private PullToRefrushFrameLayout refreshLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.study_group_search_activity);

		initFragment(savedInstanceState);

	}

	private void initFragment(Bundle savedInstanceState) {
		listFragment = (StudyGroupListFragment) getSupportFragmentManager().findFragmentByTag(searchTag);
		if (listFragment == null) {
			listFragment = new StudyGroupListFragment();
		}
		// This branches on savedInstanceState rather than on isAdded. On first creation the
		// fragment is added. On recreation, super.onCreate has already restored the tagged
		// fragment, so adding it again would attach a second copy.
		if (savedInstanceState == null) {

			getSupportFragmentManager().beginTransaction()
					.add(R.id.channel_list_fragment_container, listFragment, searchTag).commitAllowingStateLoss();

			// The arguments are attached after the add is queued. The fragment reads is_search
			// once the transaction runs, which commitAllowingStateLoss does later.
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("is_search", true);
			listFragment.setArguments(mBundle);

		} else {
			getSupportFragmentManager().beginTransaction().show(listFragment).commitAllowingStateLoss();
		}

	}

	/**
	 * Defers to the superclass so the fragment and view state is saved and restored on recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the header back button is handled; any other clicked view falls through the switch
		// with no effect.
		case R.id.common_header_left_button:
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(SearchStudyGroupActivity.this); // 极光推送用户信息统计分析

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(SearchStudyGroupActivity.this); // 极光推送用户信息统计分析

	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// A child screen that returns result code 1 closes this search screen as well. Any other
		// code only reaches the superclass.
		if (responseCode == 1) {
			finish();
		}
		super.onActivityResult(requestCode, responseCode, intent);
	}
}
