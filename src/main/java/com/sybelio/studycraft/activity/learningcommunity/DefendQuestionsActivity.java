/*
 * Shows a swipeable set of defence questions, with one DefendQuestionFragment page for each
 * question id passed in through the questionsKeyExtra string list. The adapter gives each page its
 * id, the total count and its own index. The error view is set to its error state whenever the
 * list is empty. The activity subscribes to the question-toggled event in onCreate and
 * unsubscribes in onDestroy; each such event drops that id from the shared questions list and from
 * the local DAO, then rebuilds every page.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.database.DefendQuestionDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.selfstudy.DefendQuestionFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DefendQuestionsActivity extends BaseFragmentActivity implements EventCenter.EventSubscriber {
	public static final String questionsKeyExtra = "key_get_questions";

	private static final String pageIndexKey = "key_page_index";
	private static final String pageArrayKey = "key_page_array";

	/**
	 * Shared by the adapter and onEvent: its order defines page positions, and removing an entry
	 * shifts every later page down by one.
	 */
	private List<String> questions = new ArrayList<String>();

	private int pageIndex;
	/**
	 * Written to and read from the saved state bundle; on restore, a non-null value is what makes
	 * the pager jump to the saved page.
	 */
	private int[] pageArray;

	private ViewPagerFixed viewPager;
	private CommonHeaderView headerView;
	private CustomErrorInfoView errorView;

	private MyViewPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_analysis_wrong_question_activity);

		registerListener();
		Intent intent = getIntent();
		if (intent != null) {
			// Replaces the empty default list; the result is null when the extra is absent, a case
			// that both initViews and getCount check.
			questions = intent.getStringArrayListExtra(questionsKeyExtra);
		}
		// Must run before the restore block below, which uses the viewPager and pagerAdapter
		// created here.
		initViews();

		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt(pageIndexKey);
			pageArray = savedInstanceState.getIntArray(pageArrayKey);
			if (pageArray != null) {
				// Jumps to the saved page, then refreshes so that every page is rebuilt with the
				// current ids and indices.
				viewPager.setCurrentItem(pageIndex);
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initViews() {
		viewPager = (ViewPagerFixed) findViewById(R.id.write_wrong_question_viewpager);
		errorView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);

		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView.setCenterTitle("防守题");
		headerView.setOnHeaderClickListener(new DefendQuestionsBackListener(this));

		// Covers both a missing extra (null) and an empty list; the pager keeps its adapter, but
		// getCount returns 0.
		if(questions==null||questions.size()==0){
			errorView.setState(CustomErrorInfoView.ViewState.ERROR,"不好意思，木有内容！");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the pager's live position rather than the pageIndex field, which only changes on
		// restore.
		outState.putInt(pageIndexKey, viewPager.getCurrentItem());
		outState.putIntArray(pageArrayKey, pageArray);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Undoes the subscription made in onCreate.
		unregisterListener();
		super.onDestroy();
	}

	// -------------------------------------事件注册相关---------------------
	private void registerListener() {
		EventCenter.subscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
	}

	private void unregisterListener() {
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		case EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED:
			// The event payload is the question id as a String; any other type would throw
			// ClassCastException here.
			String questionid = (String) event.data;
			// remove(Object) drops the first equal id and does nothing if the id is absent, while
			// the DAO delete below still runs. Example: [a, b, c] with b toggled becomes [a, c],
			// and after the refresh the page for c shows index 1 of 2.
			questions.remove(questionid);
			DefendQuestionDao.getInstance(1).deleteDefendQuestion(questionid);
			pagerAdapter.notifyDataSetChanged();
			if(questions.size()==0){
				errorView.setState(CustomErrorInfoView.ViewState.ERROR,"不好意思，木有内容！");
			}
			break;
		default:
			break;
		}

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

	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the id at that position as text; a null entry yields "null".
		 */
		public String getTag(int position) {
			return "" + questions.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class either reuses a live fragment or calls getItem, which always returns
			// a blank one, so id, count and index are set on every call to keep pages current
			// after removals.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragment instanceof DefendQuestionFragment) {
				((DefendQuestionFragment) fragment).setQuestionId(questions.get(position));
				((DefendQuestionFragment) fragment).setQuestionCount(questions.size());
				((DefendQuestionFragment) fragment).setCurrentIndex(position);
			}
			// Restored fragment state needs the fragment's class loader to unparcel
			Field f;
			try {
				// Looks only at the direct superclass of the fragment's class; if that class does
				// not declare the field, the NoSuchFieldException is caught and printed, and the
				// fragment is returned unchanged.
				f = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (f != null) {
					f.setAccessible(true);
					Bundle savedFragmentState = (Bundle) f.get(fragment);
					if (savedFragmentState != null) {
						savedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
					}
					// Resets the accessible flag once the class loader has been set.
					f.setAccessible(false);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Null-safe, so a missing extra gives an empty pager.
			return questions == null ? 0 : questions.size();
		}

		@Override
		public Fragment getItem(int index) {
			return new DefendQuestionFragment();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as gone, so each notifyDataSetChanged destroys and re-creates all
			// pages; this is how removals and new counts reach the fragments.
			return POSITION_NONE;
		}

	}

}
