/*
 * Shows one subject's study tree: a header with the subject and book, a rank summary, and a pager
 * of point fragments, plus buttons for settings, error review and practice. onCreate reads the
 * intent, restores the saved book for the subject and calls loadData. dataLoader then delivers a
 * StudyReport to onSuccess or onFailure, which store it and call bindData to fill the header, the
 * rank view and a freshly built pager. The first request reads the local cache (dataType 2) and is
 * followed by a network request (dataType 1). Picking a book in the popup persists it per subject
 * and reloads, while event listeners close the screen or toggle the new-topic indicator.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ReportItem;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.api.SubjectBookRequest;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.Common3TabView;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.SelfStudySubjectStatementRankNew;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.TypePopupWindow;
import com.sybelio.studycraft.view.WordDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfStudySubjectTreeActivity extends BaseFragmentActivity implements EventCenter.EventSubscriber,
		EventNotificationManager.EventListener, DataCallback<StudyReport> {

	TagLogger logger = new TagLogger("SelfStudySubjectTreeNewActivity");

	private LinearLayout contentLayout;
	CommonHeaderView headerView;

	private TextView settingButton;
	private TextView errorButton;
	private TextView practiceButton;

	/**
	 * Starts empty; bindData replaces the header title once a report arrives.
	 */
	private String title = "";
	ViewPagerFixed viewPager;

	/**
	 * Sent with each request and used as the key into the per-subject book map kept in
	 * preferences.
	 */
	private String subjectId;
	public static final String INTENT_SUBJECT_ID = "intent_subject_id";
	public static final String INTENT_BOOK_ID = "intent_book_id";
	public static final String INTENT_GRADE_ID = "intent_grade_id";
	public static final String INTENT_SUBJECT_NAME = "intent_subject_name";
	public static final String INTENT_IDEAR_SCHOOL = "intent_idear_school";
	public static final String INTENT_WORD_ID = "intent_word_id";
	public static final String INTENT_IS_SHOW_COURSE = "intent_is_show_course";

	CustomErrorInfoView errorView;

	private String gradeId;
	private String school;

	TypePopupWindow filterDialog;

	/**
	 * Null until the first successful load; onFailure uses this to choose between the full error
	 * state and a toast.
	 */
	private StudyReport.ReportData subjectData;

	private SelfStudySubjectStatementRankNew rankView;

	/**
	 * Runs the SubjectBookRequest and calls this activity back through DataCallback; dataType
	 * chooses cache or network.
	 */
	private ArticleRequestManager<SubjectBookRequest, StudyReport> dataLoader = new ArticleRequestManager<SubjectBookRequest, StudyReport>();

	/**
	 * Quote passed in through the intent; when it is null or has empty content, no word dialog is
	 * shown.
	 */
	private SelfstudyIndexResponse.StartWord wordInfo = null;

	private String subjectName;

	// 2: load from the local cache, 1: load from the network
	private int dataType = 2;

	/**
	 * Root and nested item lists from the latest report; only the fragment at page 0 receives
	 * them.
	 */
	private List<ReportItem> knowledgePoints = new ArrayList<ReportItem>();

	private List<ReportItem> specialTopics = new ArrayList<ReportItem>();

	/**
	 * True gives three pages and tabs, with the live course tab in the middle; false gives two
	 * pages with the centre tab hidden.
	 */
	boolean showCourse = false;

	/**
	 * A value of "0" means no book has been chosen, and bindData then titles the header with the
	 * first listed book. loadBookId or a popup pick replaces it.
	 */
	String bookId = "0";

	/**
	 * Book name shown after the subject in the header; keeps its previous value when bookId
	 * matches no listed book.
	 */
	String subjectTitle = "";

	/**
	 * The page shown, kept by the tab and page listeners; bindData returns the pager to it.
	 */
	int tabIndex = 0;

	/**
	 * Argument key that carries the page position into each fragment.
	 */
	public static final String KEY_TAB_SHOW = "key_tab_show";

	Common3TabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_studys_subject_view_new);
		subjectId = getIntent().getStringExtra(INTENT_SUBJECT_ID);
		subjectName = getIntent().getStringExtra(INTENT_SUBJECT_NAME);
		gradeId = getIntent().getStringExtra(INTENT_GRADE_ID);
		school = getIntent().getStringExtra(INTENT_IDEAR_SCHOOL);
		showCourse = getIntent().getBooleanExtra(INTENT_IS_SHOW_COURSE, false);
		wordInfo = (SelfstudyIndexResponse.StartWord) getIntent().getSerializableExtra(INTENT_WORD_ID);
		// Views must exist before the error view is set to loading and before any callback can
		// arrive.
		initViews();
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		// The stored book for this subject is read before the first request, so that request
		// carries it.
		loadBookId();
		loadData();

		// Each of these three registrations is removed again in onDestroy.
		EventCenter.subscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
		EventCenter.subscribe(EventCodes.STUDY_INFO_FIRST_SAVED, this);
		EventNotificationManager.addListener(EventCodes.SELFSTUDY_NEW_POINT_MARKS_CHANGED, this);

	}

	/**
	 * Books of the current subject taken from the report; null until the first successful load.
	 */
	List<StudyReport.BookInfo> sections;

	private void initViews() {
		rankView = (SelfStudySubjectStatementRankNew) findViewById(R.id.self_subject_rank_new);
		errorView = (CustomErrorInfoView) findViewById(R.id.self_subject_error_view);
		errorView.setBackgroundRes(R.color.normal_all_bg_color);
		// Tapping the error view retries with whatever dataType is current at that moment.
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorView.setState(CustomErrorInfoView.ViewState.LOADING);
				loadData();
			}
		});
		settingButton = (TextView) findViewById(R.id.self_subject_settting);
		settingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent selfStudySetActivityIntent = new Intent(SelfStudySubjectTreeActivity.this,
						SelfStudySetActivity.class);
				selfStudySetActivityIntent.putExtra(SelfStudySetActivity.INTENT_SUBJECT_ID,
						subjectId);
				startActivity(selfStudySetActivityIntent);
			}

		});
		errorButton = (TextView) findViewById(R.id.self_subject_error);
		errorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPractice(SelfStudyPracticOrErrorActivity.PRACTI_ERROR);
			}
		});
		practiceButton = (TextView) findViewById(R.id.self_subject_practice);
		practiceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPractice(SelfStudyPracticOrErrorActivity.PRACTICE_EXDIT);
			}
		});

		contentLayout = (LinearLayout) findViewById(R.id.subject_layout);
		// Stays hidden until bindData runs on a loaded report.
		contentLayout.setVisibility(View.GONE);

		filterDialog = new TypePopupWindow(this);
		// Must come after filterDialog is created, because it configures that popup.
		setupDialogListener();
		headerView = (CommonHeaderView) findViewById(R.id.subject_header_title_id);
		headerView.setCenterTitle(title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightIcon(R.drawable.self_subject_more);
		headerView.setCenterIcon(0);
		headerView.setOnHeaderClickListener(new SubjectTreeHeaderListener(this));
		viewPager = (ViewPagerFixed) findViewById(R.id.pager_view);
		tabView = (Common3TabView) findViewById(R.id.subject_common_tab_2);
		// Tab texts are positional: without courses the middle text is blank and that tab is
		// hidden, which leaves the third text on the right tab.
		if (showCourse) {
			tabView.setTexts("知识点", "专题", "直播课");
		} else {
			tabView.setTexts("知识点", "", "专题");
			tabView.hideCenterTab();
		}
		viewPager.setOnPageChangeListener(new SubjectTreePageChangeListener(this));
		// The tab is selected before its listener is installed, so that listener is not called for
		// the initial selection.
		tabView.selectTab(tabIndex);
		tabView.setOnTabSelectListener(new SubjectTreeTabSelectListener(this));
		filterDialog.setOnDismissListener(new SubjectTreePopupDismissListener(this));

	}

	/**
	 * Builds a new SelfStudySubjectPointFragment for each page from the activity's current fields;
	 * bindData creates a new instance of this adapter on every load.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return showCourse ? 3 : 2;
		}

		@Override
		public Fragment getItem(int position) {
			// Every position gets the same fragment class. Only page 0 receives the report lists;
			// the other pages get just the bundle arguments and their position.
			Fragment fragment = new SelfStudySubjectPointFragment();
			switch (position) {
			case 0:
				((SelfStudySubjectPointFragment) fragment).setPointList(knowledgePoints);
				((SelfStudySubjectPointFragment) fragment).setRelatedList(specialTopics);
				break;
			default:
				break;
			}
			if (fragment != null) {
				Bundle bundle = new Bundle();
				bundle.putString(INTENT_SUBJECT_ID, subjectId);
				bundle.putString(INTENT_GRADE_ID, gradeId);
				bundle.putString(INTENT_BOOK_ID, bookId);
				bundle.putInt(KEY_TAB_SHOW, position);
				fragment.setArguments(bundle);
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every existing fragment whenever a
			// data change is reported, so no stale page survives.
			return FragmentStatePagerAdapter.POSITION_NONE;
		}

		@Override
		// 给Fragment保存状态的Bundle设置classLoader
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			try {
				// Reads the saved-state Bundle from a field declared on the fragment class's
				// direct superclass, then sets the fragment's class loader on it so classes in
				// that state can be resolved when it is restored. Any reflection failure is
				// printed, and the fragment is returned unchanged.
				Field field = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (field != null) {
					field.setAccessible(true);
					Bundle bundle = (Bundle) field.get(fragment);
					if (bundle != null) {
						bundle.setClassLoader(fragment.getClass().getClassLoader());
					}
					// Access is switched back off once the bundle has been handled.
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

	}

	private MyPagerAdapter pagerAdapter;

	/**
	 * Sends the current subjectId, bookId and dataType; the result arrives in onSuccess or
	 * onFailure.
	 */
	final void loadData() {
		dataLoader.fetchAsync(new SubjectBookRequest(subjectId, bookId), this, dataType);
	}

	private void bindData() {
		contentLayout.setVisibility(View.VISIBLE);
		// Re-reads the persisted book so that a pick saved from the popup is reflected in the
		// title and the fragments.
		loadBookId();
		if (sections != null && sections.size() != 0) {
			// Example: with bookId "0" and books A and B, the title is A; with B's id it is B;
			// with an unknown id, subjectTitle stays as it was.
			if (!bookId.equals("0")) {
				for (int i = 0; i < sections.size(); i++) {
					if (sections.get(i).getBookId().equals(bookId)) {
						subjectTitle = sections.get(i).getBookName();
						break;
					}
				}
			} else {
				subjectTitle = sections.get(0).getBookName();
			}
		}

		// When there is a book name, the title reads subject|book and gets the down icon;
		// otherwise only the subject is shown, without an icon.
		if (StringUtils.isEmpty(subjectTitle)) {
			headerView.setCenterTitle(subjectData.getSubject());
			headerView.setCenterIcon(0);
		} else {
			headerView.setCenterTitle(subjectData.getSubject() + "|" + subjectTitle);
			headerView.setCenterIcon(R.drawable.subject_icon_down);
		}
		rankView.showRankInfo(subjectData.getGrade() + subjectData.getSubject(),
				subjectData.getSubjectRank(), subjectData.getAnswerCount(),
				subjectData.getRightRate(), subjectData.getAnswerDuration());

		// A new adapter on each bind rebuilds the fragments with the new lists and bookId.
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The initial indicator state comes from the report, and updateCourseTab also broadcasts
		// it.
		updateCourseTab(subjectData.isHasNewTopic());
		// Restores the page recorded in tabIndex.
		viewPager.setCurrentItem(tabIndex);

		// Runs on every bind, including the network refresh after a cache hit; the stored show
		// time decides whether the dialog appears again.
		showWordTipDialog();
	}

	@Override
	public void onSuccess(StudyReport result) {
		// Results that arrive after finish are ignored, so views are not touched.
		if (!isFinishing()) {
			// A null report shows the empty-list message in the error view instead of content.
			if (result == null) {
				contentLayout.setVisibility(View.GONE);
				errorView
						.setState(CustomErrorInfoView.ViewState.ERROR, "",
								getResources().getString(R.string.community_list_null));
			} else {
				subjectData = result.getReportData();
				knowledgePoints = result.getRootItems();
				specialTopics = result.getNestedItems();
				errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
				sections = subjectData.getBookInfos();
				bindData();
				// A successful cache read is shown at once and then refreshed from the network.
				// The second success binds again but requests nothing further, because dataType is
				// already 1.
				if (dataType == 2) {
					dataType = 1;
					loadData();
				}
			}

		}
	}

	@Override
	public void onFailure(StudyReport result) {
		if (!isFinishing()) {
			String toastMessage = "";
			// A failed cache read falls through to the network request without any message.
			if (dataType == 2) {
				logger.error("-mCurrentGetDataType-GET_DATA_FROM_LOCLAL");
				dataType = 1;
				loadData();
			} else {
				// A message is chosen by code only when the result carries no error message of its
				// own; codes other than 1003, 1001 and 2002 leave it empty.
				if (result != null && StringUtils.isEmpty(result.getErrorMessage())) {
					if (result.getCode() == 1003) {
						toastMessage = getString(R.string.error_no_network);
					} else if (result.getCode() == 1001) {
						toastMessage = getString(R.string.error_network_connect);
					} else if (result.getCode() == 2002) {
						toastMessage = getString(R.string.error_data_parse);
					}
				}
				// If nothing has been shown yet, the screen switches to the error state. Otherwise
				// the old content stays and only a toast appears; for example, code 1001 after a
				// cache load toasts error_network_connect.
				if (subjectData == null) {
					contentLayout.setVisibility(View.GONE);
					getString(R.string.community_list_null);
					errorView.setState(CustomErrorInfoView.ViewState.ERROR, "",
							getResources().getString(R.string.community_list_null));
				} else if (!StringUtils.isEmpty(toastMessage)) {
					ToastUtil.showShortToast(toastMessage).show();
				}
				dataType = 1;
			}
		}
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		if (event != null && event.code == EventCodes.STUDY_INFO_FIRST_SAVED) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventCenter.unsubscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
		EventCenter.unsubscribe(EventCodes.STUDY_INFO_FIRST_SAVED, this);
		EventNotificationManager.removeListener(EventCodes.SELFSTUDY_NEW_POINT_MARKS_CHANGED, this);
	}

	/**
	 * Shows the dialog only when there is a non-empty quote and TimeFormatter.isNotToday accepts
	 * the stored time; "0" is the default when nothing has been stored. The current time is saved
	 * before showing, so the next bind checks against this showing.
	 */
	private void showWordTipDialog() {
		String lastTimeString = PreferenceUtils.getString(
				"shared_preferences_set", "word_show_time", "0");
		long lastShowTime = Long.valueOf(lastTimeString);
		if (wordInfo != null && !StringUtils.isEmpty(wordInfo.getContent())
				&& TimeFormatter.isNotToday(lastShowTime)) {
			WordDialog dialog = new WordDialog(SelfStudySubjectTreeActivity.this);
			PreferenceUtils.putString("shared_preferences_set",
					"word_show_time", String.valueOf(System.currentTimeMillis()));
			dialog.setWordData(wordInfo.getContent(), wordInfo.getAuthor(), wordInfo.getSource());
			dialog.show();
		}
	}

	@Override
	protected void onResume() {
		// Analytics and push sessions resume and pause in step with the activity.
		super.onResume();
		MobclickAgent.onResume(SelfStudySubjectTreeActivity.this);
		JPushInterface.onResume(SelfStudySubjectTreeActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SelfStudySubjectTreeActivity.this);
		JPushInterface.onPause(SelfStudySubjectTreeActivity.this);
	}

	private void setupDialogListener() {
		filterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title changes only when the position is a listed book. A new bookId is then
				// persisted, the pager returns to page 0, and data is reloaded. Picking the current
				// book only closes the popup.
				if (position < sections.size()) {
					headerView.setCenterTitle(subjectData.getSubject() + "|"
							+ sections.get(position).getBookName());
					headerView.setCenterIcon(R.drawable.subject_icon_down);
				}
				if (position < sections.size()) {
					if (!sections.get(position).getBookId().equals(bookId)) {
						bookId = sections.get(position).getBookId();
						saveBookId();
						viewPager.setCurrentItem(0);
						loadData();
					}
				}
				// The popup closes for every position, including positions past the end of the
				// book list.
				filterDialog.dismiss();
			}
		});
	}

	/**
	 * The preference "subject_book_id" holds one JSON object that maps subjectId to bookId; for
	 * example, {"12":"34"} with subjectId "12" gives bookId "34". A missing key, an empty value or
	 * "0" leaves bookId unchanged, and unparsable JSON is printed and ignored.
	 */
	public void loadBookId() {
		String str = PreferenceUtils.getString("shared_preferences_set",
				"subject_book_id", "");
		try {
			if (!StringUtils.isEmpty(str)) {
				JSONObject object = new JSONObject(str);
				String id = object.optString(subjectId);
				if (!StringUtils.isEmpty(id) && !id.equals("0")) {
					bookId = id;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does a read-modify-write of the same JSON map: other subjects' entries are kept and this
	 * subject's entry is overwritten, so {"12":"34"} plus subject "7" with book "9" ends up
	 * holding both keys. With nothing stored, a new object is started; a JSON error skips the
	 * write.
	 */
	public void saveBookId() {
		String str = PreferenceUtils.getString("shared_preferences_set",
				"subject_book_id", "");
		String savedStr = "";
		try {
			if (!StringUtils.isEmpty(str)) {
				JSONObject object = new JSONObject(str);
				object.put(subjectId, bookId);
				savedStr = object.toString();
			} else {
				JSONObject object = new JSONObject();
				object.put(subjectId, bookId);
				savedStr = object.toString();
			}
			PreferenceUtils.putString("shared_preferences_set",
					"subject_book_id", savedStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onEvent(EventNotificationManager.Event event) {
		if (event != null && event.code == EventCodes.SELFSTUDY_NEW_POINT_MARKS_CHANGED) {
			if (event.action == EventNotificationManager.EventAction.New) {
				updateCourseTab(true);
			} else {
				updateCourseTab(false);
			}
		}

	}

	/**
	 * The indicator sits on the centre tab when the course tab is shown and on the right tab
	 * otherwise. The state is then posted as SELFSTUDY_NEW_TOPIC_NOTICE, with New or Null, tagged
	 * with subjectId for other listeners.
	 */
	public void updateCourseTab(boolean showPoint) {
		if (showCourse) {
			tabView.setCenterIndicatorVisible(showPoint);
		} else {
			tabView.setRightIndicatorVisible(showPoint);
		}
		EventNotificationManager.Event event = null;
		if (showPoint) {
			event = new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.New);
			event.data = subjectId;
		} else {
			event = new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.Null);
			event.data = subjectId;
		}
		if (event != null) {
			EventNotificationManager.postEvent(event);
		}
	}

	/**
	 * practiceType is one of the SelfStudyPracticOrErrorActivity constants passed by the error and
	 * practice buttons. The subject name comes from the loaded report when there is one, and from
	 * the intent otherwise.
	 */
	public void startPractice(int practiceType) {
		Intent intent = new Intent(SelfStudySubjectTreeActivity.this,
				SelfStudyPracticOrErrorActivity.class);
		intent.putExtra("intnet_subject_id", subjectId);
		intent.putExtra("intnet_subject_type", practiceType);
		if (subjectData != null) {
			subjectName = subjectData.getSubject();
		}
		intent.putExtra("intnet_subject_name", subjectName);
		intent.putExtra(INTENT_BOOK_ID, bookId);
		startActivity(intent);
	}
}
