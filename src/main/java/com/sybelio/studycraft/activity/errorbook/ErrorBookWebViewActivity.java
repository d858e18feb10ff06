/*
 * Pages through error-book questions, one per page in a ViewPager, followed by one extra finish
 * page. Question ids are handed in through setQuestionIds, which sets questionCount and rebuilds
 * pageArray. The adapter derives its page count from these values and gives each question page an
 * ErrorBookWebViewFragment. That fragment's arguments carry its position, the filter values read
 * from the intent, and the question id at that position. The activity subscribes to EventCenter in
 * initViews and unsubscribes in onDestroy; removing a question drops its id and rebuilds the
 * pages, and the header's more button opens a menu bound to the cached answer info of the current
 * page.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.selfstudy.QuestionFinishFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorBookWebViewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, EventCenter.EventSubscriber {

	public static final String KNOWLEDGE_POINT_ID_KEY = "knowledge_point_id";
	public static final String SUBJECT_ID_KEY = "key_subject_id";
	public static final String QUESTION_COUNT_KEY = "key_question_count";
	public static final String HOMEWORK_TYPE_KEY = "key_homework_type";
	public static final String BOOK_ID_KEY = "key_book_id";
	public static final String FROM_WHERE_KEY = "key_from_where";
	public static final String START_INDEX_KEY = "key_start_index";
	public static final String FROM_SOURCE_QUESTION_ID_KEY = "key_from_source_questionid";
	public static final String QUESTION_ID_KEY = "key_question_id";
	public static final String CLASSIFY_NAME_KEY = "classify_name";
	/**
	 * Instance state keys for the current pager position and pageArray, written in
	 * onSaveInstanceState and read back in onCreate.
	 */
	private static final String PAGE_INDEX_KEY = "key_page_index";
	private static final String PAGE_ARRAY_KEY = "key_page_array";
	private ViewPagerFixed viewPager;
	public MyViewPagerAdapter pagerAdapter;

	/**
	 * Stays -1 until a count is set, so the first setQuestionCount call always differs from it and
	 * builds pageArray.
	 */
	private int questionCount = -1;

	private CommonHeaderView headerView;
	/**
	 * Null until questions are known, and while null the pager shows a single question page and no
	 * finish page. Once set it holds 0..questionCount-1, and its length marks where the finish
	 * page begins.
	 */
	private int[] pageArray;

	private int currentPage;

	private int fromWhere; // 0-- 错题本；1-- 类题推荐打开

	private String knowledgePointId;
	private String subjectId;
	private int homeworkType;
	private String bookId;

	/**
	 * Answer info keyed by pager position, filled through getAnswerMap and read by showMoreMenu
	 * for the current page.
	 */
	private Map<Integer, NextQuestionResult.QuestionInfo> answerCache = new HashMap<Integer, NextQuestionResult.QuestionInfo>();

	/**
	 * Ids in page order; getItem passes the id at the page's position, or an empty string if the
	 * list is shorter.
	 */
	private List<String> questionIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_analysis_wrong_question_activity);
		Intent intent = getIntent();
		if (intent != null) {
			fromWhere = intent.getIntExtra(FROM_WHERE_KEY, 0);
			knowledgePointId = intent.getStringExtra(KNOWLEDGE_POINT_ID_KEY);
			subjectId = intent.getStringExtra(SUBJECT_ID_KEY);
			homeworkType = intent.getIntExtra(HOMEWORK_TYPE_KEY, 0);
			bookId = intent.getStringExtra(BOOK_ID_KEY);
			// Initial page from the intent; overridden below by the saved page when the activity
			// is recreated.
			currentPage = intent.getIntExtra(START_INDEX_KEY, 0);
		}

		// Runs after the extras are read because the title chosen in initViews depends on
		// fromWhere.
		initViews();

		if (savedInstanceState != null) {
			currentPage = savedInstanceState.getInt(PAGE_INDEX_KEY);
			pageArray = savedInstanceState.getIntArray(PAGE_ARRAY_KEY);
			if (pageArray != null) {
				// Restoring pageArray also restores questionCount as its length, so getCount again
				// includes the finish page.
				questionCount = pageArray.length;
				viewPager.setCurrentItem(currentPage);
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initViews() {
		viewPager = (ViewPagerFixed) findViewById(R.id.write_wrong_question_viewpager);
		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
		headerView.setLeftAndRightVisibility(CommonHeaderView.VISIBLE, CommonHeaderView.GONE);
		headerView.setMoreVisibility(CommonHeaderView.GONE, CommonHeaderView.GONE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		if (fromWhere == 0) {
			headerView.setCenterTitle("错题");
		} else {
			headerView.setCenterTitle("类题推荐");
		}
		headerView.setOnHeaderClickListener(new ErrorBookWebHeaderCallback(this));
		applyNightMode(PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false));
		EventCenter.subscribe(EventCodes.ERROR_BOOK_QUESTION_REMOVED, this);
		EventCenter.subscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
		EventCenter.subscribe(EventCodes.ERRORBOOK_REFRESH_REQUESTED, this);
	}

	public void setQuestionCount(int count) {
		// Pages are rebuilt only when the count changes; e.g. count 5 gives pageArray {0,1,2,3,4},
		// six pages in all, and the pager returns to currentPage.
		if (questionCount != count) {
			questionCount = count;
			pageArray = new int[questionCount];
			for (int i = 0; i < questionCount; i++) {
				pageArray[i] = i;
			}
			headerView.setMoreVisibility(CommonHeaderView.VISIBLE, CommonHeaderView.GONE);
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentPage);
		}
		// A zero count hides the more button even when the count is unchanged.
		if (questionCount == 0) {
			headerView.setMoreVisibility(CommonHeaderView.GONE, CommonHeaderView.GONE);
		}

	}

	public void setQuestionIds(List<String> questionIds) {
		// An empty list is ignored, keeping the previous ids and count.
		if (questionIds.size() > 0) {
			this.questionIds = questionIds;
			setQuestionCount(questionIds.size());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the live pager position and pageArray before the superclass state.
		outState.putInt(PAGE_INDEX_KEY, viewPager.getCurrentItem());
		outState.putIntArray(PAGE_ARRAY_KEY, pageArray);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports session resume to Umeng analytics and JPush; onPause mirrors these calls.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// One page per question plus the finish page. Before pageArray exists there is one
			// page, which getItem builds as a question page.
			return pageArray == null ? 1 : (questionCount + 1);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;

			// The position just past the last question index, position questionCount, gets the
			// finish page.
			if (pageArray != null && position > pageArray.length - 1 ) {
				fragment = new QuestionFinishFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(FROM_WHERE_KEY, 0);
				fragment.setArguments(bundle);
			} else {
				fragment = new ErrorBookWebViewFragment();
				Bundle arg = new Bundle();
				arg.putInt("key_question_big_index", position);
				arg.putString(KNOWLEDGE_POINT_ID_KEY, knowledgePointId);
				arg.putString(SUBJECT_ID_KEY, subjectId);
				arg.putInt(HOMEWORK_TYPE_KEY, homeworkType);
				arg.putString(BOOK_ID_KEY, bookId);
				arg.putInt(QUESTION_COUNT_KEY, questionCount);
				if (position < questionIds.size()) {
					arg.putString(QUESTION_ID_KEY, questionIds.get(position));
				} else {
					arg.putString(QUESTION_ID_KEY, "");
				}
				fragment.setArguments(arg);
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// 为fragment保存的状态设置ClassLoader
			try {
				// Reaches the saved-state Bundle through a field looked up on the fragment class's
				// direct superclass and gives it the fragment's class loader, so restored state
				// can be read with this app's classes. If the lookup or the access fails, the
				// exception is printed and the fragment is returned unchanged.
				Field field = fragment.getClass().getSuperclass()
						.getDeclaredField("mSavedFragmentState");
				if (field != null) {
					field.setAccessible(true);
					Bundle b = (Bundle) field.get(fragment);
					if (b != null) {
						b.setClassLoader(fragment.getClass().getClassLoader());
					}
					field.setAccessible(false);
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

		public String getTag(int position) {
			// The tag is the position as text, e.g. "3".
			return "" + position;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so
			// after a removal each position is rebuilt with the id that now sits there.
			return POSITION_NONE;
		}

	}

	public Map<Integer, NextQuestionResult.QuestionInfo> getAnswerMap() {
		return answerCache;
	}

	final void showMoreMenu() {
		WriteQuestionSettingPopup itemMenu = new WriteQuestionSettingPopup(this);

		if (fromWhere == 0) {
			// Collect state is 1 when opened from the error book (fromWhere 0), otherwise 0.
			itemMenu.setCollectState(1);
		} else {
			itemMenu.setCollectState(0);
		}
		View anchor = headerView.findViewById(R.id.common_header_more);
		int currentPage = viewPager.getCurrentItem();
		// Looks up the entry by pager position; the value is null when nothing was cached for that
		// page and is passed to the menu callback as is.
		NextQuestionResult.QuestionInfo currentInfo = answerCache.get(currentPage);

		itemMenu.show(anchor, StringUtils.dipToPx(this, 4.0F), StringUtils.dipToPx(this, 4.0F));
		itemMenu.setSelectListener(new ErrorBookWebMenuCallback(this, currentInfo));
	}

	final void applyNightMode(boolean isNight) {
		headerView.setNightMode(isNight);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// The finish page hides the more button; question pages show it.
		if (position > (pageArray.length - 1)) {
			headerView.setMoreVisibility(CommonHeaderView.GONE, CommonHeaderView.GONE);
		} else {
			headerView.setMoreVisibility(CommonHeaderView.VISIBLE, CommonHeaderView.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		EventCenter.unsubscribe(EventCodes.ERROR_BOOK_QUESTION_REMOVED, this);
		EventCenter.unsubscribe(EventCodes.ERRORBOOK_REFRESH_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
		super.onDestroy();
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		case EventCodes.ERROR_BOOK_QUESTION_REMOVED:
			// Count after removing one question; when it reaches 0, pageArray is cleared so the
			// pager falls back to a single page.
			int count = questionCount - 1;
			if (count == 0) {
				headerView.setMoreVisibility(CommonHeaderView.GONE, CommonHeaderView.GONE);
				pageArray = null;
			}
			currentPage = viewPager.getCurrentItem();
			// Clamps the position to the new count, so removing while on the finish page removes
			// the last id; e.g. with 3 questions on page 3, count is 2, currentPage becomes 2, and
			// the id at index 2 is removed.
			currentPage = currentPage > count ? count : currentPage;

			questionIds.remove(currentPage);

			// With ids left, this rebuilds pageArray through setQuestionCount. When the list is
			// now empty, setQuestionIds does nothing, leaving questionCount unchanged and
			// pageArray null.
			setQuestionIds(questionIds);

			viewPager.setCurrentItem(currentPage);
			pagerAdapter.notifyDataSetChanged();
			break;

		// The other two subscribed codes reach here and are ignored.
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A successful result for request code 110 forwards the image_path extra to
			// EventCenter as an ANSWER_PHOTO_PICKED event.
			case 110:
				String path = data.getStringExtra("image_path");
				EventCenter.post(new EventCenter.Event(EventCodes.ANSWER_PHOTO_PICKED, path));
				break;
			}
		}
	}

}
