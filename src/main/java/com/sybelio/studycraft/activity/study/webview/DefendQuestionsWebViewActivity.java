/*
 * Hosts a pager of defend-question pages, one per question id passed in the launching intent under
 * KEY_GET_QUESTIONS. The inner adapter reads the activity's questionIds list directly, so that
 * list is the state the two share. When a STUDY_GROUP_DEFEND_QUESTION_TOGGLED event arrives,
 * onEvent removes the id, deletes it through DefendQuestionDao and refreshes the adapter, which
 * rebuilds the remaining pages with new positions and counts. An error view is shown whenever the
 * list is null or empty.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.database.DefendQuestionDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 防守题ViewPager Activity
 */
public class DefendQuestionsWebViewActivity extends BaseFragmentActivity
		implements EventCenter.EventSubscriber {
	private MyViewPagerAdapter pagerAdapter;
	private ViewPagerFixed viewPager;
	public final static String KEY_GET_QUESTIONS = "key_get_questions";
	private static final String KEY_PAGE_INDEX = "key_page_index";
	private static final String KEY_PAGE_ARRAY = "key_page_array";
	private CustomErrorInfoView errorView;
	private CommonHeaderView headerView;

	/**
	 * Starts as an empty list but is replaced by the intent extra, which is null when the extra is
	 * absent; initViews and getCount both guard against that.
	 */
	private List<String> questionIds = new ArrayList<String>();
	private int pageIndex;
	private int[] pageArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_analysis_wrong_question_activity);
		registerEvents();
		Intent intent = getIntent();
		if (intent != null) {
			questionIds = intent
					.getStringArrayListExtra(KEY_GET_QUESTIONS);
		}
		// Runs after questionIds is read, since it checks the list for emptiness and the adapter
		// it builds takes its page count from the list.
		initViews();
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
			pageArray = savedInstanceState.getIntArray(KEY_PAGE_ARRAY);
			// The saved page position is applied only when a page array also came back in the
			// bundle.
			if (pageArray != null) {
				viewPager.setCurrentItem(pageIndex);
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		viewPager = (ViewPagerFixed) findViewById(R.id.write_wrong_question_viewpager);
		errorView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setCenterTitle("防守题");
		headerView.setOnHeaderClickListener(new DefendHeaderListener(this));

		if (questionIds == null || questionIds.size() == 0) {
			errorView.showState(CustomErrorInfoView.ViewState.ERROR, "不好意思，木有内容！");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the live pager position rather than the pageIndex field, so the page on screen at
		// save time is the one restored.
		outState.putInt(KEY_PAGE_INDEX, viewPager.getCurrentItem());
		outState.putIntArray(KEY_PAGE_ARRAY, pageArray);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		unregisterEvents();
		super.onDestroy();
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		case EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED:
			String id = (String) event.data;
			// Shrinks the list the adapter counts; with three ids and the second one toggled,
			// getCount drops to 2 and the third question moves to position 1.
			questionIds.remove(id);
			DefendQuestionDao.getInstance(1).deleteDefendQuestion(id);
			// Because getItemPosition returns POSITION_NONE, this refresh drops every existing
			// page, and instantiateItem gives each remaining one its new position and total.
			pagerAdapter.notifyDataSetChanged();
			if (questionIds.size() == 0) {
				errorView.showState(CustomErrorInfoView.ViewState.ERROR, "不好意思，木有内容！");
			}
			break;
		}
	}

	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return questionIds == null ? 0 : questionIds.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return new DefendQuestionWebViewFragment();
		}

		public String getTag(int position) {
			// Concatenating with an empty string yields the text "null" for a null id instead of
			// throwing.
			return "" + questionIds.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// Set on every instantiation, including pages restored from saved state, so each page
			// gets the current id, list size and position.
			if (obj instanceof DefendQuestionWebViewFragment) {
				((DefendQuestionWebViewFragment) obj).setKnowledgePointId(questionIds
						.get(position));
				((DefendQuestionWebViewFragment) obj)
						.setSmallIndex(questionIds.size());
				((DefendQuestionWebViewFragment) obj).setBigIndex(position);
			}

			// Let the saved fragment state unparcel with the fragment's class loader
			try {
				Field f = obj.getClass().getSuperclass()
						.getDeclaredField("mSavedFragmentState");
				if (f != null) {
					f.setAccessible(true);
					Bundle savedFragmentState = (Bundle) f.get(obj);
					if (savedFragmentState != null) {
						savedFragmentState.setClassLoader(obj.getClass()
								.getClassLoader());
					}
					f.setAccessible(false);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			return obj;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics and JPush session hooks, paired with the matching calls in onPause.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
