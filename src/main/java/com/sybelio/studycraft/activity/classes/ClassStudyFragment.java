/*
 * Shows a class's homework timeline in a pull-to-refresh list, fetching pages asynchronously and
 * rendering them through the adapter. onRefreshAction records the mode and source, then builds a
 * ClassTimelineRequest from the class id and a timestamp cursor. The request manager answers
 * through onSuccess or onFailure, which pass the response to showData or showError. The first
 * load, started from initViews with source 2, chains a second refresh with source 1 whenever it
 * returns. Subscribed events from both event buses also trigger a source-1 refresh, and listeners
 * added in onCreateView are removed in onDestroy.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ClassTimelineRequest;
import com.sybelio.studycraft.api.HomeworkListResponse;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.adapter.ClassStudyListAdapter;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class ClassStudyFragment extends Fragment implements EventCenter.EventSubscriber,
		EventNotificationManager.EventListener, DataCallback, PullRefreshListener {
	// 下拉刷新和上拉加载更多
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOAD_MORE = 2;

	private PullToRefrushFrameLayout refreshLayout = null;
	ClassStudyListAdapter adapter;
	/** 日志 */
	private TagLogger logger = new TagLogger("ClassStudyFragment");
	/**
	 * Paging cursor: empty for a refresh, otherwise the timestamp of the last item shown, sent so
	 * the server returns the following page.
	 */
	private String lastItemId = "";
	/**
	 * Source of the latest request: 2 marks the initial load from initViews, 1 a chained or
	 * event-driven refresh; showData and showError read it to decide whether to chain another
	 * refresh.
	 */
	private int requestSource = 0;
	private int loadMode = MODE_REFRESH;
	private int lastRequestType = 0;
	private ArticleRequestManager<ClassTimelineRequest, HomeworkListResponse> dataRequestHelper = new ArticleRequestManager<ClassTimelineRequest, HomeworkListResponse>();
	/**
	 * Read in onCreate from preferences; stays empty if the key is absent.
	 */
	private String classId = "";

	@Override
	public void onFailure(Object response) {
		// The request manager hands the response back as Object; the cast relies on it matching
		// the manager's HomeworkListResponse type argument.
		HomeworkListResponse responseData = (HomeworkListResponse) response;
		showError(responseData);
	}

	@Override
	public void onSuccess(Object response) {
		HomeworkListResponse responseData = (HomeworkListResponse) response;
		showData(responseData);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so classId is set before initViews issues the first
		// request.
		classId = PreferenceUtils.getString("shared_preferences_set", "tab_class_id", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_study_fragment, container, false);
		initViews(view);
		registerListeners();
		return view;
	}

	private void initViews(View view) {
		refreshLayout = (PullToRefrushFrameLayout) view.findViewById(R.id.class_study_to_refresh_layout);
		refreshLayout.addLoadMoreFooter();// 添加上拉加载更多
		refreshLayout.setRefreshCallback(this);
		adapter = new ClassStudyListAdapter(getActivity());
		refreshLayout.setAdapter(adapter);
		// The loading state stays up until the first response arrives and showData or showError
		// replaces it.
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		onRefreshAction(MODE_REFRESH, 2);// 首次进入刷新，显示的loading界面
		refreshLayout.setOnItemClickListener(new ClassStudyItemClickListener(this));
	}

	@Override
	public void onRefreshAction(int mode, int source) {
		// Callbacks from the pull layout, the event buses or a chained request can arrive while
		// the fragment is detached, when the views and getActivity are not usable.
		if (!isAdded()) {
			return;
		}

		// Stored before the request goes out so the async callback knows how to merge the result.
		requestSource = source;
		loadMode = mode;

		switch (mode) {
		case MODE_REFRESH:
			lastItemId = "";
			refreshLayout.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);// 下拉刷新
			dataRequestHelper.fetchAsync(new ClassTimelineRequest(classId, lastItemId), this, source);
			break;
		case MODE_LOAD_MORE:
			// With no list yet the cursor stays empty, which makes this request the same as a
			// refresh request.
			if (adapter.getItems() == null) {
				lastItemId = "";
			} else {
				// Example: with 20 items in the adapter, the cursor is the timestamp of item index
				// 19, the last one.
				lastItemId = adapter.getItems()
						.get(adapter.getItems().size() - 1).getTimestamp();
			}
			dataRequestHelper.fetchAsync(new ClassTimelineRequest(classId, lastItemId), this, source);
			break;
		default:
			break;
		}
	}

	private void registerListeners() {
		// Each subscription here has a matching removal in unregisterListeners; the two lists must
		// stay in step or the fragment remains subscribed after it is destroyed.
		EventCenter.subscribe(EventCodes.HOMEWORK_ANSWERS_SUBMITTED, this);
		EventCenter.subscribe(EventCodes.WORD_TEST_FINISHED, this);
		EventCenter.subscribe(EventCodes.CLASS_STUDY_REFRESH_REQUESTED, this);
		EventCenter.subscribe(EventCodes.HOMEWORK_EXAM_RESULT_CLOSED, this);

		EventNotificationManager.addListener(EventCodes.CLASS_HOMEWORK_LIST_CHANGED, this, false);
		EventCenter.subscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	private void unregisterListeners() {
		EventCenter.unsubscribe(EventCodes.HOMEWORK_ANSWERS_SUBMITTED, this);
		EventCenter.unsubscribe(EventCodes.WORD_TEST_FINISHED, this);
		EventCenter.unsubscribe(EventCodes.CLASS_STUDY_REFRESH_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.HOMEWORK_EXAM_RESULT_CLOSED, this);

		EventNotificationManager.removeListener(EventCodes.CLASS_HOMEWORK_LIST_CHANGED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		logger.error("1123123123123123123123");
		// Every subscribed event, whatever its code, reloads the list from the start.
		onRefreshAction(MODE_REFRESH, 1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	public void onDestroy() {
		unregisterListeners();
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Page timing in the analytics library starts here and is closed by the matching calls in
		// onPause.
		com.umeng.analytics.MobclickAgent.onResume(getActivity()); // 统计时长
		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(getActivity());
		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onEvent(EventNotificationManager.Event event) {
		// Only CLASS_HOMEWORK_LIST_CHANGED is registered on this bus; other codes fall through
		// unhandled.
		switch (event.code) {
		case EventCodes.CLASS_HOMEWORK_LIST_CHANGED:
			onRefreshAction(MODE_REFRESH, 1);
			break;
		}
	}

	public void showData(HomeworkListResponse response) {
		if (!isAdded()) {
			return;
		}
		refreshLayout.completeRefresh();
		if (loadMode == MODE_REFRESH) {
			// Chaining a source-1 refresh resets requestSource, so the next response takes the
			// normal path; an empty first result keeps the loading view up instead of showing no
			// data, waiting for that second answer.
			if (requestSource == 2) {// 首次加载后再刷新一次
				onRefreshAction(MODE_REFRESH, 1);
				if (response.getHomeworks() == null || response.getHomeworks().size() == 0) {
					refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
					return;
				}
			}
			adapter.setItems(response.getHomeworks());

		} else if (loadMode == MODE_LOAD_MORE) {
			// An empty page marks the end of the list: the footer is hidden so no further
			// load-more is offered.
			if (response.getHomeworks() == null || response.getHomeworks().size() == 0) {
				ToastUtil.showShortToast("暂无更多数据").show();
				refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
				return;
			} else {
				adapter.addItems(response.getHomeworks());
			}
		}

		// The no-data view appears only when both this response and the adapter are empty;
		// otherwise the list is shown.
		if (response.getHomeworks().size() == 0 && adapter.getItems().size() == 0) {
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, getActivity().getString(R.string.error_no_data));
		} else {
			// Announces on the notification bus, with this fragment as sender, that homework data
			// was displayed.
			EventNotificationManager.postEvent(new EventNotificationManager.Event(
					EventCodes.CLASS_HOMEWORK_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, null, this));
			refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
			adapter.notifyDataSetChanged();
		}

	}

	public void showError(HomeworkListResponse response) {
		if (!isAdded()) {
			return;
		}
		refreshLayout.completeRefresh();
		// A failed initial load is retried as a source-1 refresh, keeping the loading view if
		// nothing is listed, so no error is shown for it; a failure of that retry takes the error
		// path below.
		if (requestSource == 2) {
			if (adapter.getItems().size() == 0) {
				refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
			}
			onRefreshAction(MODE_REFRESH, 1);
		} else {
			String message = null;
			if (response != null) {
				// A server-supplied message wins; otherwise codes 1003, 1001 and 2002 map to the
				// no-network, connection and parse-error strings, and any other code leaves
				// message null.
				if (StringUtils.isEmpty(response.getErrorMessage())) {
					if (response.getCode() == 1003) {
						message = getActivity().getString(R.string.error_no_network);
					} else if (response.getCode() == 1001) {
						message = getActivity().getString(R.string.error_network_connect);
					} else if (response.getCode() == 2002) {
						message = getActivity().getString(R.string.error_data_parse);
					}
				} else {
					message = response.getErrorMessage();
				}
			}
			// With an empty list the error fills the view; with items present the list stays, a
			// failed load-more footer switches to its click state, and the message is only
			// toasted.
			if (adapter.getItems().size() == 0) {
				refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, message);
			} else {
				if (loadMode == MODE_LOAD_MORE) {
					refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
				}
				if (!StringUtils.isEmpty(message)) {
					ToastUtil.showShortToast(message).show();
				}
			}

		}
	}
}
