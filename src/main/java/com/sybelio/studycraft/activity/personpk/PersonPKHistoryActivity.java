/*
 * Shows a pull-to-refresh list of past battles and fetches pages through dataManager with a
 * DefaultParameter that carries a start offset. The first load is a stage-2 refresh, and its
 * success or failure always chains a stage-1 refresh. loadAction and loadStage record the most
 * recent request, and onSuccess and onFailure read them to decide whether to replace, append or
 * only show status. A PK_BATTLE_STATE_CHANGED subscription, made in onCreate and dropped in
 * onDestroy, triggers a reload from offset 0.
 */
package com.sybelio.studycraft.activity.personpk;

import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.PkHistoryAdapter;
import com.sybelio.studycraft.api.BattleHistoryResponse;
import com.sybelio.studycraft.api.DefaultParameter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

public class PersonPKHistoryActivity extends BaseActivity implements EventSubscriber, DataCallback<BattleHistoryResponse>,
		PullRefreshListener {

	private PullToRefrushFrameLayout pullToRefreshLayout = null;
	private CommonHeaderView headerView = null;

	/**
	 * Results come back to this activity's onSuccess or onFailure through the DataCallback, with
	 * the stage passed on to fetchAsync.
	 */
	private ArticleRequestManager<DefaultParameter, BattleHistoryResponse> dataManager = new ArticleRequestManager<DefaultParameter, BattleHistoryResponse>();
	private DefaultParameter request = null;
	PkHistoryAdapter adapter;

	/**
	 * These describe the latest request issued, since each onRefreshAction call overwrites them
	 * before fetching.
	 */
	private int loadStage = 0;
	private int loadAction = LOAD_ACTION_REFRESH;

	private static final int LOAD_ACTION_REFRESH = 1;
	private static final int LOAD_ACTION_LOAD_MORE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs_home_activity);
		initHeader();
		initListView();
		registerEvents();
	}

	private void initListView() {
		pullToRefreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.answer_pull_to_refresh_layout);
		pullToRefreshLayout.addLoadMoreFooter();
		pullToRefreshLayout.setRefreshCallback(this);
		adapter = new PkHistoryAdapter(this);
		pullToRefreshLayout.setAdapter(adapter);
		// Starts the first load at stage 2; the callbacks then always issue a stage-1 refresh
		// after it.
		onRefreshAction(LOAD_ACTION_REFRESH, 2);
		pullToRefreshLayout.setOnItemClickListener(new PersonPKHistoryItemClickListener(this));
	}

	private void initHeader() {
		headerView = (CommonHeaderView) findViewById(R.id.faqs_home_activity_title);
		headerView.setCenterTitle("竞技历史");
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new PersonPKHistoryBackListener(this));
	}

	@Override
	public void onRefreshAction(int refreshAction, int stage) {
		loadStage = stage;
		loadAction = refreshAction;
		switch (refreshAction) {
		case LOAD_ACTION_LOAD_MORE:
			// The offset is the number of rows already shown. For example, 20 records give
			// DefaultParameter(20), and an empty list gives 0.
			int num = adapter.getRecords().size();
			if (num > 0) {
				request = new DefaultParameter(num);
			} else {
				request = new DefaultParameter(0);
			}
			break;
		case LOAD_ACTION_REFRESH:
			// A refresh always restarts from offset 0, and onSuccess replaces the rows rather than
			// appending.
			request = new DefaultParameter(0);
			break;
		}
		dataManager.fetchAsync(request, this, stage);
	}

	@Override
	public void onSuccess(BattleHistoryResponse args) {
		if (!isFinishing()) {
			pullToRefreshLayout.completeRefresh();
			if (loadAction == LOAD_ACTION_REFRESH) {
				// a stage 2 load is always followed by a stage 1 request
				if (loadStage == 2) {
					if (args.getHistories() == null || args.getHistories().size() == 0) {
						pullToRefreshLayout.setErrorType(ViewState.LOADING);
					}
					onRefreshAction(LOAD_ACTION_REFRESH, 1);
					if (args.getHistories() == null || args.getHistories().size() == 0) {
						return;
					}
				}
				// A null list clears the rows, while a non-null list (even an empty one) becomes
				// the adapter's records.
				if (args.getHistories() == null) {
					adapter.getRecords().clear();
				} else {
					adapter.setRecords(args.getHistories());
				}
			} else if (loadAction == LOAD_ACTION_LOAD_MORE) {
				// An empty page ends paging: it shows a toast, hides the footer, and returns
				// before the empty check so the existing rows stay visible.
				if (args.getHistories() == null || args.getHistories().size() == 0) {
					ToastUtil.showShortToast("暂无更多数据").show();
					pullToRefreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
					return;
				}
				adapter.getRecords().addAll(args.getHistories());
			}
			// The empty-state error appears only when both the response and the adapter are empty.
			// For example, a refresh returning an empty list leaves zero records, so the error
			// view is shown.
			if ((args.getHistories() == null || args.getHistories().size() == 0) && adapter.getRecords().size() == 0) {
				pullToRefreshLayout.setErrorInfo(ViewState.ERROR, "数据为空，请尝试重新加载");
			} else {
				pullToRefreshLayout.setErrorType(ViewState.SUCCESS);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(BattleHistoryResponse args) {
		if (!isFinishing()) {
			pullToRefreshLayout.completeRefresh();
			// A stage-2 failure shows no message: it shows loading only when nothing is displayed,
			// then retries as stage 1.
			if (loadStage == 2) {
				if (adapter.getRecords().size() == 0) {
					pullToRefreshLayout.setErrorType(ViewState.LOADING);
				}
				onRefreshAction(LOAD_ACTION_REFRESH, 1);
			} else {
				String errorMsg = null;
				if (args != null) {
					// Server text wins when present. Otherwise codes 1003, 1001 and 2002 map to
					// string resources, and any other code, or a null args, leaves errorMsg null.
					if (StringUtils.isEmpty(args.getErrorMessage())) {
						if (args.getCode() == 1003) {
							errorMsg = getString(R.string.error_no_network);
						} else if (args.getCode() == 1001) {
							errorMsg = getString(R.string.error_network_connect);
						} else if (args.getCode() == 2002) {
							errorMsg = getString(R.string.error_data_parse);
						}
					} else {
						if (!StringUtils.isEmpty(args.getErrorMessage())) {
							errorMsg = args.getErrorMessage();
						}
					}
				}
				// A full-screen error appears when there are no rows; with rows already shown,
				// only a toast appears.
				if (adapter.getRecords().size() == 0) {
					pullToRefreshLayout.setErrorInfo(ViewState.ERROR, errorMsg);
				} else {
					ToastUtil.showShortToast(errorMsg).show();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing here stops the event center from delivering events to a destroyed
		// activity.
		unregisterEvents();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onEvent(Event event) {
		// Every event reloads from offset 0 at stage 1, whatever the event carries.
		onRefreshAction(LOAD_ACTION_REFRESH, 1);
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.PK_BATTLE_STATE_CHANGED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.PK_BATTLE_STATE_CHANGED, this);
	}

}
