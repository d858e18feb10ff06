/*
 * Shows the battle-record list for the term id passed in the intent, fetching it through an
 * ArticleRequestManager and showing it with PkNoteAdapter inside a pull-to-refresh layout.
 * onCreate builds the header and then the list, and initList starts the first refresh with load
 * mode 2. The manager answers through onSuccess and onFailure, which hand off to handleSuccess and
 * handleFailure. Both handlers read requestMode and loadMode as set by the latest onRefreshAction
 * call. A load-mode-2 refresh is followed, on success or failure, by a second refresh with load
 * mode 1.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.BattleRecordListResponse;
import com.sybelio.studycraft.api.TeamParameter;
import com.sybelio.studycraft.adapter.PkNoteAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ErrorViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView.LoadMoreStatus;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastHelper;
import com.yr.pulltorefresh.library.internal.PullDirection;

/**
 * 
 * 竞技历史列表页
 * 
 */
public class PKNoteActivity extends BaseActivity implements DataCallback<BattleRecordListResponse>, PullRefreshListener {
	private PullToRefrushFrameLayout refreshLayout = null;
	private CommonHeaderView headerView = null;
	/**
	 * Second argument of the last onRefreshAction call, passed on to fetchAsync; 2 is used only for
	 * the first load from initList.
	 */
	private int loadMode = 0;
	PkNoteAdapter adapter;
	private int requestMode = 1;// 请求方式：1 刷新，2 加载更多
	/**
	 * Parameter object built by the latest onRefreshAction call and sent to fetchAsync.
	 */
	private TeamParameter request = null;
	/**
	 * Replaced in onCreate by the intent extra; getStringExtra returns null when the extra is
	 * absent, so this can become null.
	 */
	private String termId = "";
	/**
	 * Intent extra key under which the caller supplies the term id.
	 */
	public static final String termIdExtra = "key_term_id";

	// 加载数据
	private ArticleRequestManager<TeamParameter, BattleRecordListResponse> dataLoader = new ArticleRequestManager<TeamParameter, BattleRecordListResponse>();

	@Override
	public void onFailure(BattleRecordListResponse result) {
		handleFailure(result);
	}

	@Override
	public void onSuccess(BattleRecordListResponse result) {
		handleSuccess(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs_home_activity);
		Intent intent = getIntent();
		if (intent != null) {
			termId = intent.getStringExtra(termIdExtra);
		}
		initHeader();
		initList();
	}

	private void initList() {
		refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.normal_pull_to_refresh_layout);
		refreshLayout.disablePull();
		refreshLayout.setRefreshCallback(PKNoteActivity.this);
		adapter = new PkNoteAdapter(this);
		refreshLayout.setAdapter(adapter);
		// First load: refresh mode with load mode 2, so the handlers issue a follow-up (1, 1)
		// request. It runs after setAdapter because the handlers read the adapter's items.
		onRefreshAction(1, 2);
		refreshLayout.setOnItemClickListener(new PKNoteListListener(this));
	}

	private void initHeader() {
		headerView = (CommonHeaderView) findViewById(R.id.faqs_home_activity_title);
		headerView.setTitle("竞技历史");
		headerView.setButtonVisibility(0, View.GONE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setHeaderClickListener(new PKNoteHeaderListener(this));
	}

	@Override
	public void onRefreshAction(int mode, int loadmode) {
		loadMode = loadmode;
		requestMode = mode;
		// Any mode other than 1 or 2 leaves request as it was, so the previous parameter object,
		// or null before the first call, is sent again.
		switch (requestMode) {
		case 1:
			refreshLayout.setMode(PullDirection.PULL_FROM_START);
			request = new TeamParameter(termId, 0);
			break;
		case 2:
			int pageOffset = adapter.getItems().size();// 以已加载条数作为偏移
			// Example: with 20 records shown, the request asks from offset 20; with an empty list
			// it asks from 0.
			if (pageOffset > 0) {
				request = new TeamParameter(termId, pageOffset);
			} else {
				request = new TeamParameter(termId, 0);
			}
			break;
		}
		dataLoader.fetchAsync(request, this, loadmode);
	}

	/**
	 * 
	 * 请求成功后更新界面
	 * 
	 * @param result
	 *            返回结果
	 */
	public void handleSuccess(BattleRecordListResponse result) {
		// Skips all view updates once the activity is finishing.
		if (!isFinishing()) {
			refreshLayout.onRefreshComplete();
			// A refresh replaces the list, while a load more (mode 2) appends to it.
			if (requestMode == 1) {
				// 加载方式为2时，完成后以加载方式1再次请求
				if (loadMode == 2) {
					// First load returned nothing: show the loading state, start the load-mode-1
					// follow-up, which sets loadMode to 1, and return with the adapter unchanged.
					// A non-empty first result is shown and the follow-up still runs.
					if (result.getRecords() == null || result.getRecords().size() == 0) {
						refreshLayout.setErrorState(ErrorViewState.LOADING);
					}
					onRefreshAction(1, 1);
					if (result.getRecords() == null || result.getRecords().size() == 0) {
						return;
					}
				}
				// Null records clear the current list; a non-null list, even an empty one,
				// replaces it.
				if (result.getRecords() != null) {
					adapter.setItems(result.getRecords());
				} else {
					adapter.getItems().clear();
				}
			} else if (requestMode == 2) {
				// An empty load-more page shows a toast, hides the footer and returns without
				// touching the error state.
				if (result.getRecords() == null || result.getRecords().size() == 0) {
					ToastHelper.showShortToast("暂无更多数据").show();
					refreshLayout.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusHide);
					return;
				}
				adapter.getItems().addAll(result.getRecords());
			}
			// The error view is shown only when both the response and the list are empty. For
			// example, a refresh that returns an empty list empties the adapter and lands here.
			if ((result.getRecords() == null || result.getRecords().size() == 0) && adapter.getItems().size() == 0) {
				refreshLayout.setErrorStateWithMessage(ErrorViewState.ERROR, "数据为空，请尝试重新加载");
			} else {
				refreshLayout.setErrorState(ErrorViewState.SUCCESS);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void handleFailure(BattleRecordListResponse result) {
		if (!isFinishing()) {
			refreshLayout.onRefreshComplete();
			// 加载方式为2时失败，以加载方式1重新请求
			if (loadMode == 2) {
				if (adapter.getItems().size() == 0) {
					refreshLayout.setErrorState(ErrorViewState.LOADING);
				}
				onRefreshAction(1, 1);
			} else {
				// The server's message wins when not empty; otherwise codes 1003, 1001 and 2002
				// map to string resources. Other codes, or a null result, leave the message null.
				String failureMessage = null;
				if (result != null) {
					if (StringUtils.isEmpty(result.getErrorMessage())) {
						if (result.getErrorCode() == 1003) {
							failureMessage = getString(R.string.error_no_network);
						} else if (result.getErrorCode() == 1001) {
							failureMessage = getString(R.string.error_network_connect);
						} else if (result.getErrorCode() == 2002) {
							failureMessage = getString(R.string.error_data_parse);
						}
					} else {
						failureMessage = result.getErrorMessage();
					}
				}
				// 首次加载服务器数据失败提示
				if (adapter.getItems().size() == 0) {
					refreshLayout.setErrorStateWithMessage(ErrorViewState.ERROR, failureMessage);
				} else if (!StringUtils.isEmpty(failureMessage)) {
					ToastHelper.showShortToast(failureMessage).show();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Leaves outState untouched and does not call super, so nothing is written for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and push SDK resume hooks, paired with the calls in onPause.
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
