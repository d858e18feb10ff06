/*
 * Lists the knowledge points for one subject and book in one of two modes, chosen by the subject
 * type extra. Type 1 sends a BookRequest; type 2 sends a BookChapterRequest that also carries
 * selectFrom. onCreate reads every extra, builds the views, shows the loading state, issues the
 * request, and subscribes to PRACTICE_ERROR_LIST_CHANGED so that each later event reruns the same
 * request; onDestroy unsubscribes. onDataLoaded takes a result and hands its knowledge points and
 * two item lists to KnowledgeTreeAdapter. showLoadError turns an error code or message into the
 * text shown in the error view.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.KnowledgeTreeAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ApiResult;
import com.sybelio.studycraft.api.BookChapterRequest;
import com.sybelio.studycraft.api.BookRequest;
import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.api.KnowledgePointResult;
import com.sybelio.studycraft.api.ReportItem;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.studycraft.view.ListViewForScrollViewExpand;
import com.sybelio.studycraft.view.SubjectTypePopup;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfStudyPracticOrErrorActivity extends BaseActivity implements EventCenter.EventSubscriber {
	/**
	 * Header related
	 */
	CommonHeaderView headerView;
	/** view related **/
	CustomErrorInfoView errorView;
	private ScrollView scrollView;
	private ListViewForScrollViewExpand knowledgeList;
	/** data related **/
	private KnowledgeTreeAdapter knowledgeAdapter;
	String subjectId;
	private int subjectType;
	/**
	 * The "0" default holds only until onCreate, which overwrites bookId with the intent extra.
	 */
	private String bookId = "0";
	String subjectName;
	private boolean selectGuard;
	private List<StudyReport.KnowledgePoint> knowledgePoints;
	private int selectFrom = 0;
	private List<ReportItem> practiceItems = new ArrayList<ReportItem>();
	private List<ReportItem> errorItems = new ArrayList<ReportItem>();

	/**
	 * These two values match the subject types that loadByType and initViews test: 1 and 2.
	 */
	public static final int PRACTICE_EXDIT = 1;
	public static final int PRACTI_ERROR = 2;
	public static final String EXTRA_SUBJECT_ID = "intnet_subject_id";
	public static final String EXTRA_SUBJECT_TYPE = "intnet_subject_type";
	public static final String EXTRA_SUBJECT_NAME = "intnet_subject_name";
	public static final String EXTRA_SELECT_GUARD = "intent_select_guard";
	public static final String EXTRA_BOOK_ID = "intent_book_id";
	public static final String EXTRA_SELECT_FROM = "intent_select_from";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_subject_practice_error_view);
		subjectId = this.getIntent().getStringExtra(EXTRA_SUBJECT_ID);
		// A missing book id extra yields null, which replaces the "0" default. A missing subject
		// type yields 0, which loadByType treats as neither mode, so no request is sent and the
		// loading state stays on screen.
		bookId = this.getIntent().getStringExtra(EXTRA_BOOK_ID);
		selectFrom = this.getIntent().getIntExtra(EXTRA_SELECT_FROM, 0);
		subjectType = this.getIntent().getIntExtra(EXTRA_SUBJECT_TYPE, 0);
		subjectName = this.getIntent().getStringExtra(EXTRA_SUBJECT_NAME);
		selectGuard = this.getIntent().getBooleanExtra(EXTRA_SELECT_GUARD,
				false);

		// initViews reads subjectType when it sets the header, so the extras must be read before
		// this call.
		initViews();
		errorView.setState(ViewState.LOADING);
		loadByType();
		EventCenter.subscribe(EventCodes.PRACTICE_ERROR_LIST_CHANGED, this);
	}

	/**
	 * Type 1 requests the book data and type 2 requests the chapter data. Any other type sends
	 * nothing.
	 */
	final void loadByType() {
		if (subjectType == 1) {
			nextRequestCode();
		} else if (subjectType == 2) {
			loadErrorData();
		}
	}

	private void initViews() {
		errorView = (CustomErrorInfoView) this
				.findViewById(R.id.subject_practice_list_error_view);
		errorView
				.setOnClickListener(new PracticeRetryClickListener(this));
		scrollView = (ScrollView) this.findViewById(R.id.self_study_error_scroll_view);
		// Starts the scroll view at the top.
		scrollView.smoothScrollTo(0, 0);
		knowledgeList = (ListViewForScrollViewExpand) this.findViewById(R.id.self_subject_error_knowledge);
		knowledgeAdapter = new KnowledgeTreeAdapter(this);
		headerView = (CommonHeaderView) this
				.findViewById(R.id.subject_practice_header_title_id);
		if (subjectType == 1) {
			headerView.setTitle("");
		} else if (subjectType == 2) {
			headerView.setTitle("");
		}

		headerView.setButtonVisibility(0, View.GONE);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView.setDropDownIcon(R.drawable.study_practice_down_icon);
		headerView.setDropDownText(subjectName);
		headerView.setCenterVisibility(0, View.GONE);
		headerView
				.setOnHeaderClickListener(new PracticeHeaderListener(this));
		LinearLayout knowledgTitle = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.self_study_subject_book_title, null);
		TextView knowledgeName = (TextView) knowledgTitle
						.findViewById(R.id.self_book_title_name);
		View typeDivideline = knowledgTitle.findViewById(R.id.common_subject_line);

		knowledgeName.setText("");
		knowledgeName.setTextColor(getResources().getColor(
				R.color.self_study_subject_knowledge_green_color));
		typeDivideline.setBackgroundColor(getResources().getColor(
				R.color.study_study_subject_kownledge_line_color));
		
		// The header is added before setAdapter, which older ListView versions require. The count
		// check stops a second copy being added if this code runs again.
		if (knowledgeList.getHeaderViewsCount() == 0){
			knowledgeList.addHeaderView(knowledgTitle);
		}
		knowledgeList.setAdapter(knowledgeAdapter);
	}

	/**
	 * The popup is shown anchored to the header at offset 0,0. Its selection callback, built with
	 * this activity, is attached after it is shown.
	 */
	final void showHeaderMenu() {
		SubjectTypePopup popup = new SubjectTypePopup(this, 1);
		popup.show(headerView, 0, 0);
		popup.setSelectListener(new PracticeSelectCallback(this));
	}

	/**
	 * network related
	 */
	public void nextRequestCode() {
		// Requests data for subjectId and bookId, either of which may be null if its extra was
		// absent. The reply goes to PracticeCallback, which is built with this activity.
		ApiRequestHelper.sendRequest(new BookRequest(subjectId, bookId),
				new PracticeCallback(this));
	}
	
	public void loadErrorData() {
		// Works like nextRequestCode, but also passes selectFrom and hands the reply to
		// PracticeErrorCallback.
		ApiRequestHelper.sendRequest(new BookChapterRequest(subjectId, bookId, selectFrom),
				new PracticeErrorCallback(this));
	}

	/**
	 * datacallback
	 */
	protected void showLoadError(int errorCode, String message) {
		// When no message is given, codes 1003, 1001 and 2002 map to their string resources, and
		// any other code falls back to the generic practice error. For example, code 1001 with a
		// null message shows error_network_connect. When a message is given, it is both toasted
		// and placed in the error view.
		String errorText = "";
		if (StringUtils.isEmpty(message)) {
			if (errorCode == 1003) {
				errorText = getString(R.string.error_no_network);
			} else if (errorCode == 1001) {
				errorText = getString(R.string.error_network_connect);
			} else if (errorCode == 2002) {
				errorText = getString(R.string.error_data_parse);
			}

			if (StringUtils.isEmpty(errorText)) {
				errorView.setStateWithMessage(ViewState.ERROR,
						getResources().getString(R.string.study_subject_error_practice));
			} else {
				errorView.setStateWithMessage(ViewState.ERROR, errorText);
			}
		} else {
			ToastUtil.showShortToast(message).show();
			errorView.setStateWithMessage(ViewState.ERROR, message);
		}

	}

	/**
	 * The response must be a KnowledgePointResult or the cast below fails. A null response, or a
	 * result with no knowledge points, shows the generic practice error and leaves the adapter
	 * unchanged.
	 */
	protected void onDataLoaded(Response response) {
		if (null != response) {
			((ApiResult) response).getData();
		}
		if (null == response) {
			errorView.setStateWithMessage(ViewState.ERROR,
					getResources().getString(R.string.study_subject_error_practice));
		} else {
			KnowledgePointResult result = (KnowledgePointResult) response;
			knowledgePoints = result.getKnowledgePoints();
			// Top topics become the adapter's items and flat topics its backup items. Both replace
			// the lists this activity held before.
			practiceItems = result.getTopTopics();
			errorItems = result.getFlatTopics();
			if (null == knowledgePoints || knowledgePoints.size() == 0) {
				errorView
						.setStateWithMessage(ViewState.ERROR,
								getResources().getString(R.string.study_subject_error_practice));
			} else {
				bindAdapter();
				errorView.setState(ViewState.SUCCESS);
			}
		}
	}

	/**
	 * All adapter inputs are set first, and notifyDataSetChanged runs last, so the list redraws
	 * once with complete data.
	 */
	private void bindAdapter() {
		knowledgeAdapter.setItems(practiceItems);
		knowledgeAdapter.setBackupItems(errorItems);
		knowledgeAdapter.setData(subjectId, subjectType, selectGuard);
		knowledgeAdapter.setSelectFrom(selectFrom);
		knowledgeAdapter.notifyDataSetChanged();
	}

	/**
	 * Caps the list's height at one row height per adapter item plus one title height. For
	 * example, with 5 items, a 100px row and a 60px title, the cap is 5 × 100 + 60 = 560px. A null
	 * adapter leaves the list as it is.
	 */
	public void fitListHeight(BaseAdapter listAdapter, ListViewForScrollView listView, LinearLayout knowledgTitle) {
		if (listAdapter != null) {
			int height = getResources().getDimensionPixelSize(R.dimen.self_subject_item_height);
			int titleHeight = getResources().getDimensionPixelSize(R.dimen.self_subject_item_title_height);
			
			int totalHeight = height * listAdapter.getCount() + titleHeight;
			listView.setMaxHeight(totalHeight);
			listView.requestLayout();
			listView.requestFocus();
		}
	}

	/**
	 * Any non-null event re-sends the request for the current subject type. The error view keeps
	 * its current state until the reply arrives.
	 */
	@Override
	public void onEvent(EventCenter.Event event) {
		if (null != event) {
			loadByType();
		}
	}

	/**
	 * Activity lifecycle
	 */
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing here stops later events from sending requests on behalf of a destroyed
		// activity.
		EventCenter.unsubscribe(EventCodes.PRACTICE_ERROR_LIST_CHANGED, this);
	}

	/**
	 * The preference holds a JSON object that maps subject ids to book ids. For example, a stored
	 * value of {"12":"34"} with subjectId "12" sets bookId to "34". A missing key (optString gives
	 * an empty string) or a stored "0" keeps the current bookId. Malformed JSON is printed and
	 * ignored.
	 */
	public void restoreBookId() {
		String booksId = PreferenceUtils.getString("shared_preferences_set", "subject_book_id", "");
		try {
			if (!StringUtils.isEmpty(booksId)) {
				JSONObject reader = new JSONObject(booksId);
				String recordBookId = reader.optString(subjectId);
				if (!StringUtils.isEmpty(recordBookId) && !recordBookId.equals("0")) {
					bookId = recordBookId;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Because super is not called, a recreated activity rebuilds everything from its intent
	 * extras.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved.
	}
}
