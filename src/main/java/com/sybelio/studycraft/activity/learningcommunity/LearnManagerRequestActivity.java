/*
 * Lists applicants in a pull-to-refresh list with a load-more footer, fetching pages through an
 * ArticleRequestManager and receiving the results in onSuccess and onFailure. onRefreshAction
 * records whether the request is a first page or a next page, stores the load type and builds the
 * request from offset. onSuccess either replaces or appends the adapter items and then moves
 * offset past the current item count. Item and header clicks go to separate listener objects, and
 * finish can reopen MainActivity when the screen was started with a fragment_open_type extra.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.adapter.LearnRequestAdapter;
import com.sybelio.studycraft.api.ApplicantListResponse;
import com.sybelio.studycraft.api.TeamApplicantsParameter;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LearnManagerRequestActivity extends BaseActivity implements DataCallback<ApplicantListResponse>, PullRefreshListener {
	/**
	 * 加载类型:无数据刷新到第一页
	 */
	public static final int PAGE_FIRST = 1;
	/**
	 * 加载类型:加载更多的时候进行类型请求
	 */
	public static final int PAGE_NEXT = 2;

	// 头部view
	private CommonHeaderView headerView;

	private LearnRequestAdapter adapter;

	private PullToRefrushFrameLayout refreshLayout = null;

	private String title;

	/**
	 * Set only from the fragment_open_type extra; a non-null value makes finish reopen
	 * MainActivity with it.
	 */
	private Class<?> openType;
	/**
	 * The loadType from the last refresh, passed unchanged as fetchAsync's third argument.
	 */
	private int cacheMode = 0;
	/**
	 * The last refreshType passed to onRefreshAction; onSuccess reads it to choose between
	 * appending and replacing.
	 */
	private int page = PAGE_FIRST;

	private ArticleRequestManager<TeamApplicantsParameter, ApplicantListResponse> requestManager = new ArticleRequestManager<TeamApplicantsParameter, ApplicantListResponse>();

	/**
	 * The position sent with the next request: reset to 0 for a first page and set to item count
	 * plus one after each success, so 20 loaded items make the next page request offset 21.
	 */
	public int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_manager_request_view);
		openType = (Class<?>)this.getIntent().getSerializableExtra("fragment_open_type");
		initHeader();
		initRefresh();
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		// The first load uses PAGE_FIRST, which also resets offset to 0.
		onRefreshAction(PAGE_FIRST, 1);
	}

	/**
	 * 初始化头部view,包括标题
	 */
	private void initHeader() {
		headerView = (CommonHeaderView) findViewById(R.id.learn_request_header_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
		headerView.setCenterTitle("管理申请");
		headerView.setOnHeaderClickListener(new LearnManagerRequestHeaderListener(this));
	}

	/**
	 * 初始化刷新view
	 */
	private void initRefresh() {
		refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.learn_normal_pull_to_refresh_layout);
		refreshLayout.setRefreshCallback(this);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setOnItemClickListener(new LearnManagerRequestItemClickListener(this));
		adapter = new LearnRequestAdapter(this);
		refreshLayout.setAdapter(adapter);
	}

	/**
	 * 请求成功后调用
	 * 
	 * @param response
	 */
	@Override
	public void onSuccess(ApplicantListResponse response) {
		// A null success response switches the list to the error state without touching the items.
		if (response == null) {
			refreshLayout.setErrorType(CustomErrorInfoView.ViewState.ERROR);
		} else {
			refreshLayout.completeRefresh();
			if (page == PAGE_NEXT) {
				adapter.appendItems(response.getApplicants());
				refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
			} else {
				List<UserProfile> temp = new ArrayList<UserProfile>();
				// The list from the response replaces the empty ArrayList created just above.
				temp = response.getApplicants();
				if (temp == null || temp.size() == 0) {

					// An empty first page shows the empty-state message only when nothing is
					// listed yet; if items already exist, setItems below replaces them with the
					// empty result.
					if (adapter.getItems() == null || adapter.getItems().size() == 0) {
						refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);

						refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "暂无信息");
						return;
					}
				}
				adapter.setItems(temp);
			}
			offset = adapter.getItems().size() + 1;
			refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
			refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求失败后调用
	 * 
	 * @param response
	 */
	@Override
	public void onFailure(ApplicantListResponse response) {
		refreshLayout.completeRefresh();
		String errorText = null;
		if (response == null) {
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, null);
			// A null failure shows the error view with no text, plus a fixed toast.
			ToastUtil.showShortToast("暂时没有信息").show();
			return;
		}
		// Only these three codes map to a message; any other code leaves errorText null.
		if (response.getCode() == 1003) {
			errorText = getString(R.string.error_no_network);
		} else if (response.getCode() == 1001) {
			errorText = getString(R.string.error_network_connect);
		} else if (response.getCode() == 2002) {
			errorText = getString(R.string.error_data_parse);
		}
		// With an empty list the message goes into the error view; when items are shown they stay,
		// and the message, if any, appears as a toast.
		if (adapter.getItems() == null || adapter.getItems().size() == 0) {
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorText);
		} else {
			if (!StringUtils.isEmpty(errorText)) {
				ToastUtil.showShortToast(errorText).show();
			}
		}
	}

	@Override
	public void onRefreshAction(int refreshType, int loadType) {
		page = refreshType;
		cacheMode = loadType;
		// Only a first-page request restarts from offset 0; PAGE_NEXT keeps the offset set by the
		// last success.
		if (page == PAGE_FIRST) {
			offset = 0;
		}
		requestManager.fetchAsync(new TeamApplicantsParameter(offset), this, cacheMode);
	}

	/**
	 * 不调用super 不保存界面状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 带有fragment_open_type打开时 关闭前回到MainActivity
	 */
	@Override
	public void finish() {
		// When started with a fragment_open_type extra, the screen opens MainActivity with that
		// value before finishing.
		if (openType != null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragment_open_type", openType);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// 极光推送
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// 极光推送
		JPushInterface.onPause(this);
	}
}
