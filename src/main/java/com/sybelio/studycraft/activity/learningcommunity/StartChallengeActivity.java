/*
 * Runs a two-tab challenge screen: a ViewPager holding two StartChallengeDetailFragment pages,
 * each told its position through TYPE_INDEX_KEY, with a left and a right tab above it. The
 * selected side lives in selectLeft, taken from saved state on recreation or from the intent extra
 * on a fresh start, and written back in onSaveInstanceState. Tab clicks set selectLeft and move
 * the pager but do not call selectTab themselves. Same-package listener classes handle header
 * clicks and page changes and can highlight a tab through callSelectTab.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * 发起挑战Activity
 * 
 * 
 */
public class StartChallengeActivity extends BaseFragmentActivity implements View.OnClickListener, EventSubscriber {
	private TagLogger logger = new TagLogger("StartChallengeActivity");
	private ViewPager viewPager = null;
	private ChallengeFragmentAdapter pagerAdapter = null;
	RelativeLayout leftTab;
	RelativeLayout rightTab;
	private View selectedTab = null;
	/**
	 * True means the left tab and page 0; false means the right tab and page 1.
	 */
	private boolean selectLeft = true;
	/**
	 * Used both as the intent extra key and as the saved-state key.
	 */
	public static final String SELECT_LEFT_TAG_KEY = "is_select_left_tag";

	// 供同包的监听类选中标签
	static void callSelectTab(StartChallengeActivity activity, View view) {
		activity.selectTab(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.debug("onCreate");
		setContentView(R.layout.start_challenge_activity);
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		viewPager = (ViewPager) findViewById(R.id.challenge_message_view_pager);
		leftTab = (RelativeLayout) findViewById(R.id.challenge_message_tab_left);
		rightTab = (RelativeLayout) findViewById(R.id.challenge_message_tab_right);
		this.leftTab.setOnClickListener(this);
		this.rightTab.setOnClickListener(this);
		pagerAdapter = new ChallengeFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		CommonHeaderView challengeMessageHeader = (CommonHeaderView) findViewById(R.id.challenge_message_header);
		challengeMessageHeader.setButtonVisibility(View.VISIBLE, View.VISIBLE);
		challengeMessageHeader.setTitle("发起挑战");
		challengeMessageHeader.setLeftText("返回");
		challengeMessageHeader.setRightImage(R.drawable.search_icon);
		challengeMessageHeader.setHeaderClickListener(new StartChallengeHeaderListener(this));
		this.viewPager.setOnPageChangeListener(new StartChallengePageChangeListener(this));
		// Bundle.getBoolean yields false if the key is missing, which would select the right tab.
		if (savedInstanceState != null) {
			this.selectLeft = savedInstanceState.getBoolean(SELECT_LEFT_TAG_KEY);
		}
		// On a fresh start, the intent extra (default true) sets the initial value.
		Intent intent = getIntent();
		if (savedInstanceState == null && intent != null) {
			this.selectLeft = intent.getBooleanExtra(SELECT_LEFT_TAG_KEY, true);
		}
		// Highlights the tab and positions the pager from the same flag, so the two start out
		// matching.
		selectTab(this.selectLeft ? leftTab : rightTab);
		viewPager.setCurrentItem(selectLeft ? 0 : 1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		logger.debug("onSaveInstanceState");
		// Read back in initViews when the activity is recreated.
		outState.putBoolean(SELECT_LEFT_TAG_KEY, this.selectLeft);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// Only the two tab ids act; any other view is ignored.
		if (v != null) {
			switch (v.getId()) {
			case R.id.challenge_message_tab_left:
				this.selectLeft = true;
				viewPager.setCurrentItem(0);
				break;
			case R.id.challenge_message_tab_right:
				this.selectLeft = false;
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Keeps exactly one tab marked selected: null is ignored, re-selecting the current tab returns
	 * early, and otherwise the old tab is unselected before the new one is marked.
	 */
	private void selectTab(View tab) {
		if (tab != null) {
			if (this.selectedTab != null) {
				if (this.selectedTab == tab) {
					return;
				} else {
					this.selectedTab.setSelected(false);
				}
			}
			tab.setSelected(true);
			this.selectedTab = tab;
		}
	}

	/**
	 * 
	 * FragmentPagerAdapter Adapter
	 * 
	 */
	class ChallengeFragmentAdapter extends FragmentPagerAdapter {
		public ChallengeFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			logger.info("getItem position = " + position);
			Bundle bundle = new Bundle();
			bundle.putInt(StartChallengeDetailFragment.TYPE_INDEX_KEY, position);
			Fragment fragment = new StartChallengeDetailFragment();
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// Two pages: 0 for the left tab, 1 for the right.
			return 2;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager drop and recreate its pages whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}

	@Override
	public void onStart() {
		logger.info("onStart");
		super.onStart();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onEvent(Event event) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
