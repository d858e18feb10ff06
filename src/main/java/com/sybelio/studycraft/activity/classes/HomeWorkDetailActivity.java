/*
 * Shows one homework assignment's detail in a pull-to-refresh list and opens the matching practice
 * screen when an item is tapped. onCreate builds the views, starts the first asynchronous fetch
 * and subscribes to the event bus; results come back through onSuccess/onFailure into
 * handleSuccess/handleFailure. The pageIndex field is shared state between the request and its
 * callbacks: a load with page 2 is always followed by a reload with page 1. The three event codes
 * subscribed in onCreate are unsubscribed in onDestroy, and any of them triggers a page-1 refresh.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.listening.ListenPracticeListActivity;
import com.sybelio.studycraft.adapter.HomeWorkListAdapter;
import com.sybelio.studycraft.api.HomeWorkDetailResponse;
import com.sybelio.studycraft.api.HomeWorkDetailResponse.PracticeItem;
import com.sybelio.studycraft.api.HomeworkRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.HomeWorkDetailFooterView;
import com.sybelio.studycraft.view.HomeWorkDetailHeaderView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class HomeWorkDetailActivity extends BaseActivity implements View.OnClickListener, EventSubscriber, DataCallback, PullRefreshListener {

	public static final String HOMEWORK_TYPE_ONE = "1";
	public static final String HOMEWORK_TYPE_TWO = "2";
	public static final String EXTRA_HOMEWORK_ID = "homework_id";
	public static final String EXTRA_HOMEWORK_TITLE = "homework_title";
	public static final String EXTRA_IS_SCAN = "is_scan";
	private CommonHeaderView titleBar;
	private PullToRefrushFrameLayout refreshLayout = null;
	HomeWorkListAdapter adapter;
	private HomeWorkDetailHeaderView headerView;
	private HomeWorkDetailFooterView footerView;
	/**
	 * Runs the asynchronous fetch; it reports back to this activity's onSuccess/onFailure because
	 * the activity passes itself as the DataCallback.
	 */
	private ArticleRequestManager<HomeworkRequest, HomeWorkDetailResponse> loader = new ArticleRequestManager<HomeworkRequest, HomeWorkDetailResponse>();
	private HomeworkRequest homeWork;
	/**
	 * Last detail that loaded successfully; while it is null the whole list shows a loading or
	 * error state, and once set, later failures only show a toast.
	 */
	private HomeWorkDetailResponse.HomeWorkDetail detail;
	public String title = "";
	private String homeworkId = "";
	private boolean isScan = false;
	/**
	 * Page sent with the latest request; the callbacks read this field, so they see the value of
	 * the most recent onRefreshAction call.
	 */
	private int pageIndex=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_detail_activity);
		homeworkId = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
		isScan = getIntent().getBooleanExtra(EXTRA_IS_SCAN, false);
		if (StringUtils.isEmpty(homeworkId)) {
			finish();
		}
		homeWork = new HomeworkRequest(homeworkId);
		// Views must exist before the first fetch, because onRefreshAction uses refreshLayout.
		nextRequestCode();
		// Initial load asks for page 2, and each callback then issues a page-1 reload, so opening
		// the screen produces two requests.
		onRefreshAction(1, 2);
		registerListeners();
		// Runs on every creation, so both audio flags are reset to these values whenever this
		// screen opens.
		PreferenceUtils.putBoolean("shared_preferences_set", "auto_audio_listen", true);
		PreferenceUtils.putBoolean("shared_preferences_set", "auto_audio_voca", false);
	}

	private void nextRequestCode() {
		titleBar = (CommonHeaderView) findViewById(R.id.homework_detail_activity_title);
		titleBar.setRightIcon(R.drawable.class_settings);
		titleBar.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		titleBar.setCenterTitle("作业");
		// The right icon is hidden by the visibility call above, so the header listener mostly
		// handles the left button.
		titleBar.setOnHeaderClickListener(new HomeWorkDetailHeaderListener(this));
		refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.homework_detail_pull_to_refresh_layout);
		adapter = new HomeWorkListAdapter(this);
		headerView = (HomeWorkDetailHeaderView) LayoutInflater.from(this).inflate(R.layout.homework_detail_header, null);
		// Clicks on the header view are routed to onClick, which only reacts to the rank view id.
		headerView.setOnClickListener(this);
		footerView = (HomeWorkDetailFooterView) LayoutInflater.from(this).inflate(R.layout.homework_detail_footer, null);
		refreshLayout.addFooterView(footerView);
		refreshLayout.addHeaderView(headerView);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setRefreshCallback(this);
		refreshLayout.setOnItemClickListener(new HomeWorkItemClickListener(this));
	}

	/**
	 * Chooses the target screen in this order: items not fully scored go to O2OCardActivity when
	 * status is 5 and to image upload otherwise; scored items go by practice type. In scan mode,
	 * any type other than word_exam, vocab or listen opens ExamWorkActivity; otherwise only sync
	 * and workbook do, and other types open nothing.
	 */
	protected void openItem(PracticeItem item) {
		if (isScan) {
			if (item.getIsAllScored() == 0) {
				if (item.getStatus() == 5) {
					Intent intent = new Intent(this, O2OCardActivity.class);
					intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
					// O2OCardActivity gets the type under "practice_type", while the other screens
					// use "key_practice_type".
					intent.putExtra("key_sub_index", item.getIndex());
					intent.putExtra("practice_type", item.getPtype());
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, UploadMultiImageAnswerActivity.class);
					intent.putExtra("key_upload_homework_id", homeworkId);
					intent.putExtra("key_upload_index", item.getIndex());
					intent.putExtra("key_upload_title", item.getTitle());
					intent.putExtra("key_upload_max_image_count", item.getMaxPictures());
					intent.putExtra("key_practice_type", item.getPtype());
					startActivity(intent);
				}
			} else {
				if (item.getPtype().equals("word_exam") || item.getPtype().equals("vocab")) {
					Intent intent = new Intent(this, WordCardListActivity.class);
					intent.putExtra("key_homework_id", homeworkId);
					startActivity(intent);
				} else {
					if (item.getPtype().equals("listen")) {
						Intent intent = new Intent(this, ListenPracticeListActivity.class);
						intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, ExamWorkActivity.class);
						intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
						intent.putExtra("key_sub_index", item.getIndex());
						intent.putExtra("key_practice_type", item.getPtype());
						startActivity(intent);
					}
				}
			}
		} else {
			if (item.getIsAllScored() == 0) {
				if (item.getStatus() == 5) {
					Intent intent = new Intent(this, O2OCardActivity.class);
					intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
					intent.putExtra("practice_type", item.getPtype());
					intent.putExtra("key_sub_index", item.getIndex());
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, UploadMultiImageAnswerActivity.class);
					intent.putExtra("key_upload_homework_id", homeworkId);
					intent.putExtra("key_upload_index", item.getIndex());
					intent.putExtra("key_upload_title", item.getTitle());
					intent.putExtra("key_upload_max_image_count", item.getMaxPictures());
					intent.putExtra("key_practice_type", item.getPtype());
					startActivity(intent);
				}
			} else {
				if (item.getPtype().equals("word_exam") || item.getPtype().equals("vocab")) {
					Intent intent = new Intent(this, WordCardListActivity.class);
					intent.putExtra("key_homework_id", homeworkId);
					startActivity(intent);
				} else {
					if (item.getPtype().equals("listen")) {
						Intent intent = new Intent(this, ListenPracticeListActivity.class);
						intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
						startActivity(intent);
					} else if (item.getPtype().equals("sync") || item.getPtype().equals("workbook")) {
						Intent intent = new Intent(this, ExamWorkActivity.class);
						intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
						intent.putExtra("key_sub_index", item.getIndex());
						intent.putExtra("key_practice_type", item.getPtype());
						startActivity(intent);
					}
				}
			}
		}
	}

	private void registerListeners() {
		EventCenter.subscribe(EventCodes.HOMEWORK_ANSWERS_SUBMITTED, this);
		EventCenter.subscribe(EventCodes.WORD_TEST_FINISHED, this);
		EventCenter.subscribe(EventCodes.HOMEWORK_EXAM_RESULT_CLOSED, this);
	}

	private void unregisterListeners() {
		EventCenter.unsubscribe(EventCodes.HOMEWORK_ANSWERS_SUBMITTED, this);
		EventCenter.unsubscribe(EventCodes.WORD_TEST_FINISHED, this);
		EventCenter.unsubscribe(EventCodes.HOMEWORK_EXAM_RESULT_CLOSED, this);
	}

	@Override
	protected void onDestroy() {
		unregisterListeners();
		super.onDestroy();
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

	@Override
	public void onRefreshAction(int type, int pageIndex) {
		if (!isFinishing()) {
			this.pageIndex = pageIndex;
			refreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			// The full loading state is shown only before any detail has arrived, so refreshes
			// over shown content keep the list visible.
			if (detail == null) {
				refreshLayout.setErrorType(ViewState.LOADING);
			}
			loader.fetchAsync(homeWork, this, pageIndex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homework_rank:
			Intent intent = new Intent(this, ClassRankActivity.class);
			intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(Event event) {
		if (event.code == EventCodes.HOMEWORK_ANSWERS_SUBMITTED || event.code == EventCodes.WORD_TEST_FINISHED
				|| event.code == EventCodes.HOMEWORK_EXAM_RESULT_CLOSED) {
			// Answers submitted, a finished word test or a closed exam result can change scores,
			// so the detail is reloaded at page 1.
			onRefreshAction(1, 1);
		}

	}

	/**
	 * Leaves the bundle empty and does not call super, so no view state is saved for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	public void handleSuccess(HomeWorkDetailResponse v) {
		if (isFinishing() || v == null) {
			return;
		}
		refreshLayout.completeRefresh();
		// A page-2 answer always triggers a page-1 reload first; that call sets pageIndex to 1. If
		// this response has no detail, the loading state stays until the reload answers; otherwise
		// this page-2 detail is shown in the meantime.
		if(pageIndex==2){
			onRefreshAction(1, 1);
			if (v.getDetail() == null) {
				refreshLayout.setErrorType(ViewState.LOADING);
				return;
			}		
		}
		// On a page-1 answer, a null detail is reported as an error with a retry hint.
		if (v.getDetail() == null) {
			refreshLayout.setErrorInfo(ViewState.ERROR, "数据为空，请尝试重新加载");
			return;
		}
		refreshLayout.setErrorType(ViewState.SUCCESS);
		detail = v.getDetail();
		headerView.setDetail(detail);
		// The practice list feeds the adapter; the header and footer are filled from the same
		// detail object.
		adapter.setItems(detail.getPracticeList());
		adapter.notifyDataSetChanged();
		if (!StringUtils.isEmpty(detail.getAuthor())) {
			footerView.setAuthor(true, detail.getAuthor());
		} else {
			footerView.setAuthor(false, "");
		}
	}

	public void handleFailure(HomeWorkDetailResponse v) {
		if (isFinishing()) {
			return;
		}
		refreshLayout.completeRefresh();
		// A failed page-2 load is never reported; it shows loading if nothing is displayed yet and
		// falls through to the page-1 reload.
		if(pageIndex==2){
			if (detail == null) {
				refreshLayout.setErrorType(ViewState.LOADING);
			}
			onRefreshAction(1, 1);
		}else{
			String message = null;
			if (v != null) {
				// A server message takes priority; otherwise codes 1003, 1001 and 2002 map to
				// string resources, and any other code leaves the message null.
				if (StringUtils.isEmpty(v.getErrorMessage())) {
					if (v.getCode() == 1003) {
						message = getString(R.string.error_no_network);
					} else if (v.getCode() == 1001) {
						message = getString(R.string.error_network_connect);
					} else if (v.getCode() == 2002) {
						message = getString(R.string.error_data_parse);
					}
				} else {
					message = v.getErrorMessage();
				}
			}
			// With nothing displayed, the error goes into the full-screen error view; over
			// existing content it becomes a toast, and only when there is text.
			if (detail == null) {
				refreshLayout.setErrorInfo(ViewState.ERROR, message);
			} else {
				if (!StringUtils.isEmpty(message)) {
					ToastUtil.showShortToast(message).show();
				}
			}	
		}
	}

	@Override
	public void onFailure(Object data) {
		handleFailure((HomeWorkDetailResponse) data);
	}

	@Override
	public void onSuccess(Object data) {
		handleSuccess((HomeWorkDetailResponse) data);
	}

}
