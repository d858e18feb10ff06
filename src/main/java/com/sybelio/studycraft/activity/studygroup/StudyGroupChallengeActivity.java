/*
 * Shows a pull-to-refresh list of challenge entries, fetched page by page through an
 * ArticleRequestManager, with an error view and a tap-to-load-more footer. onCreate builds the
 * views and starts the first fetch. Pull-to-refresh, the footer and the error view all go through
 * loadData, which either restarts at offset 0 or asks for the page that begins at
 * currentStartIndex. The callback from createCallback passes rows to the adapter, advances
 * currentStartIndex by the number received, and sets the error view and footer states. The adapter
 * is given the activity's handler, and a message whose what is 1 opens StudyGroupActivity.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequest;
import com.sybelio.studycraft.api.ChallengeListResponse;
import com.sybelio.studycraft.adapter.ChallengeAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;

public class StudyGroupChallengeActivity extends BaseActivity {

	TagLogger log = new TagLogger("StudyGroupChallengeActivity");
	private CommonHeaderView headerView;
	PullToRefreshListView listView;
	ChallengeAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Offset of the next page to request. A pull refresh resets it to 0 and each successful page
	 * adds its row count, so after pages of 20 and 15 rows it is 35.
	 */
	int currentStartIndex = 0;
	CustomErrorInfoView errorView = null;
	CustomFooterLoadMoreView footerView = null;

	/**
	 * Runs the asynchronous fetches; each call gets an ApiRequest built from the current offset
	 * and a fresh callback from createCallback.
	 */
	private ArticleRequestManager<ApiRequest, ChallengeListResponse> pageLoader = new ArticleRequestManager<ApiRequest, ChallengeListResponse>();

	/**
	 * Used only as the request type of the first load; loadData's switch has no case for 1.
	 * TYPE_REFRESH_HEADER and TYPE_REFRESH_FOOTER below share the values 2 and 3 with
	 * TYPE_PULL_REFRESH and TYPE_LOAD_MORE, so loadData treats them as those load types.
	 */
	public static final int TYPE_INIT = 1;
	/**
	 * 下拉刷新
	 */
	public static final int TYPE_PULL_REFRESH = 2;
	/**
	 * 加载更多
	 */
	public static final int TYPE_LOAD_MORE = 3;
	/**
	 * 顶部
	 */
	public static final int TYPE_REFRESH_HEADER = 2;
	/**
	 * 底部
	 */
	public static final int TYPE_REFRESH_FOOTER = 3;
	
	/**
	 * Built as a field while the activity is created on the main thread, so it runs its messages
	 * there. Returning false lets Handler's own handleMessage run after this callback.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				startActivity(new Intent(StudyGroupChallengeActivity.this, StudyGroupActivity.class));
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_group_challenge);
		initHeader();
		
		// TYPE_REFRESH_HEADER equals TYPE_PULL_REFRESH, so the first load takes the pull-refresh
		// case: offset 0, refresh spinner shown, request type TYPE_INIT.
		loadData(TYPE_REFRESH_HEADER, TYPE_INIT);
	}
	
	private void initHeader() {
		headerView = (CommonHeaderView) findViewById(R.id.common_header_title_id);
		headerView.setTitleText("挑战");
		headerView.setLeftText("返回");
		headerView.setButtonVisibility(0, View.GONE);
		headerView.setOnHeaderClickListener(new CommonHeaderView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(int index) {
				finish();
			}
		});
		
		listView = (PullToRefreshListView) findViewById(R.id.community_list_pull_to_refresh);
		// The adapter gets the handler so it can post the message that opens StudyGroupActivity.
		adapter = new ChallengeAdapter(this, handler);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh fired in the release-to-refresh state loads the next page; any other
				// state restarts from the first page.
				if (refreshView.getState() == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
					loadData(TYPE_LOAD_MORE, TYPE_REFRESH_FOOTER);
				} else {
					loadData(TYPE_PULL_REFRESH, TYPE_REFRESH_HEADER);
				}
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				
			}
			
		});
		
		// initFooter reads listView, so it must run after the list is looked up above.
		initFooter();
		errorView = (CustomErrorInfoView) findViewById(R.id.community_list_error_view);
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying repeats the first load from offset 0.
				loadData(TYPE_REFRESH_HEADER, TYPE_INIT);
			}
			
		});
		errorView.setState(CustomErrorInfoView.ErrorViewState.LOADING);
	}
	
	private void initFooter() {
		footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this).inflate(R.layout.custom_footer_load_more_layout,
				null);
		ListView lv = listView.getRefreshableView();
		lv.addFooterView(footerView);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(TYPE_LOAD_MORE, TYPE_REFRESH_FOOTER);
			}
		});
		// The footer stays hidden until the first successful page sets it to tap-to-load.
		footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
	}
	
	
	private void loadData(int type, int requestType) {

		listView.setLastUpdatedLabel(getResources().getString(R.string.refresh_last_refresh) + new Date().toLocaleString());

		// A load-more shows its progress only through the footer; the other types show the list's
		// refresh spinner.
		if (type != TYPE_LOAD_MORE) {
			listView.setRefreshing();
		}

		switch (type) {
		case TYPE_LOAD_MORE:
			// enablePullEnd true lets a failed page mark the footer complete instead of showing
			// the error view.
			pageLoader.fetchAsync(new ApiRequest(currentStartIndex), createCallback(true),
					requestType);
			break;
		case TYPE_PULL_REFRESH:
			currentStartIndex = 0;
			listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			pageLoader.fetchAsync(new ApiRequest(currentStartIndex), createCallback(false),
					requestType);
			ListView lv = listView.getRefreshableView();
			// Scrolls back to the first row, since the list restarts from offset 0.
			lv.setSelection(0);
			break;

		default:
			break;
		}
	}
	
	private DataCallback<ChallengeListResponse> createCallback(final Boolean enablePullEnd) {
		return new DataCallback<ChallengeListResponse>() {
			@Override
			public void onFailure(ChallengeListResponse failed) {
				// Results that arrive after the activity starts finishing are dropped without
				// touching any view.
				if (isFinishing()) {
					return;
				}
				listView.onRefreshComplete();
				// The error page appears only when nothing is listed yet at offset 0. With rows
				// already shown, a failure keeps them and, for a load-more, marks the footer
				// complete.
				if (currentStartIndex == 0 && (adapter == null || adapter.isEmpty())) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setState(CustomErrorInfoView.ErrorViewState.LOAD_ERROR);
				} else {
					errorView.setVisibility(View.GONE);

					if (enablePullEnd) {
						footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusComplete);
					}
				}
			}

			@Override
			public void onSuccess(ChallengeListResponse result) {
				if (isFinishing()) {
					return;
				}
				listView.onRefreshComplete();
				// For example, a first load that returns an empty list while the adapter is empty
				// shows NO_DATA. Any returned rows, or rows already listed, hide the error view.
				if (currentStartIndex == 0
						&& (result == null || result.getChallengers() == null || result.getChallengers().size() == 0)
						&& (adapter == null || adapter.isEmpty())) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setState(CustomErrorInfoView.ErrorViewState.NO_DATA);
				} else {
					errorView.setVisibility(View.GONE);
				}

				if (result != null && result.getChallengers() != null) {
					adapter.updateData(result.getChallengers());
					adapter.notifyDataSetChanged();
					// For example, offset 0 plus 20 rows gives 20, so the next load-more asks from
					// 20. A null list leaves the offset unchanged.
					currentStartIndex = currentStartIndex + result.getChallengers().size();
				}
				
				// Every success puts the footer back in its tap-to-load state.
				footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		// Releases the adapter before the base class tears the activity down.
		adapter.release();
		super.onDestroy();
	}

	/**
	 * Left empty without calling super, so nothing is written into the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the Umeng analytics session and JPush for this activity; onPause pauses both.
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
