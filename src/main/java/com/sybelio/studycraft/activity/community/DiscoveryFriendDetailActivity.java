/*
 * Shows a pageable list of users for a category and header title taken from the launching intent.
 * onCreate sets up the header and the list, then starts the first load through onRefreshAction.
 * onRefreshAction records the page mode and load mode in fields and passes a TypedApiParameter to
 * dataLoader. The DataCallback methods cast the payload to UserListResponseData and use those
 * recorded modes to replace the list, append to it, chain a network request after a cache read, or
 * show an error.
 */
package com.sybelio.studycraft.activity.community;

import android.os.Bundle;
import android.view.View;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CollectFansAdapter;
import com.sybelio.studycraft.api.TypedApiParameter;
import com.sybelio.studycraft.api.UserListResponseData;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView.LoadMoreStatus;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

/**
 * 描述：发现好友
 */
public class DiscoveryFriendDetailActivity extends BaseActivity implements DataCallback, PullRefreshListener {

	/**
	 * Intent extra keys read in onCreate: the list category as an int under KEY_TYPE and the
	 * header text as a String under KEY_TITLE.
	 */
	public static final String KEY_TYPE = "key_type";
	public static final String KEY_TITLE = "key_title";

	/**
	 * Category sent to the server as a string; stays 1 when the intent has no KEY_TYPE extra.
	 */
	private int type = 1;
	private String title = "";

	private CommonHeaderView headerView = null;
	private PullToRefrushFrameLayout refreshLayout = null;

	// 2: 先读缓存再请求网络
	private int loadMode = 0;
	// 1: 刷新，2: 加载更多
	private int pageMode = 1;

	// 请求参数
	private TypedApiParameter request = null;
	// 数据适配器
	CollectFansAdapter adapter;

	private ArticleRequestManager<TypedApiParameter, UserListResponseData> dataLoader = new ArticleRequestManager<TypedApiParameter, UserListResponseData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_friend_datail_activity);
		type = getIntent().getIntExtra(KEY_TYPE, 1);
		// getStringExtra returns null when the extra is absent, replacing the empty default.
		title = getIntent().getStringExtra(KEY_TITLE);
		// Despite its name, this only configures the header: the title, a visible left back
		// button, a hidden right side and the click listener.
		nextRequestCode();
		initList();
	}

	private void nextRequestCode() {
		headerView = (CommonHeaderView) findViewById(R.id.discovery_friend_detail_title);
		headerView.setCenterTitle(title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new DiscoveryHeaderListener(this));
	}

	private void initList() {
		refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.discovery_friend_detail_list);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setRefreshCallback(this);
		adapter = new CollectFansAdapter(this);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setErrorType(ViewState.LOADING);
		// The first load is a network refresh (page mode 1, load mode 1), so the LOADING view set
		// above stays until onLoadSuccess or onLoadError runs.
		onRefreshAction(1, 1);
		refreshLayout.setOnItemClickListener(new DiscoveryItemClickListener(this));
	}

	@Override
	public void onRefreshAction(int type, int loadMode) {
		// Stored because the asynchronous callbacks receive only the response and need to know
		// which kind of request it answers.
		this.loadMode = loadMode;
		this.pageMode = type;
		switch (type) {
		case 1:
			refreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			// A refresh always starts at offset 0, and the int category becomes a string, e.g. 3
			// becomes "3".
			request = new TypedApiParameter(0, "" + this.type);
			break;
		case 2:
            // Load more uses the count of users already shown as the offset, e.g. 20 loaded users
            // request the page starting at 20.
            int fansSize = adapter.getFans().size();
            if (fansSize > 0) {
                request = new TypedApiParameter(fansSize, "" + this.type);
            } else {
                request = new TypedApiParameter(0, "" + this.type);
            }
			break;
		}
		dataLoader.fetchAsync(request, this, loadMode);
	}

	@Override
	public void onSuccess(final Object data) {
		onLoadSuccess((UserListResponseData) data);
	}

	@Override
	public void onFailure(final Object data) {
		onLoadError((UserListResponseData) data);
	}

	public void onLoadSuccess(UserListResponseData data) {
		if (!isFinishing()) {
            refreshLayout.completeRefresh();
            if (pageMode == 1) {
                // Load mode 2 marks a cached result, so a network refresh starts at once; an empty
                // cache keeps the LOADING view and stops here, and a non-empty one is shown until
                // the network result replaces it.
                if (loadMode == 2) {
                    if (data.getUsers() == null || data.getUsers().size() == 0) {
                        refreshLayout.setErrorType(ViewState.LOADING);
                    }
                    onRefreshAction(1, 1);
                    if (data.getUsers() == null || data.getUsers().size() == 0) {
                        return;
                    }
                }
                adapter.setFans(data.getUsers());
            } else if (pageMode == 2) {
                // An empty page ends paging: a no-more-data toast appears and the load-more footer
                // is hidden.
                if (data.getUsers() == null || data.getUsers().size() == 0) {
                    ToastUtil.showShortToast("暂无更多数据").show();
                    refreshLayout.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusHide);
                    return;
                }
                // Appends to the list returned by getFans, so the next load-more offset grows by
                // this page's size.
                adapter.getFans().addAll(data.getUsers());
            }
            // Only a refresh can reach this with an empty page; if nothing was shown before
            // either, the error view with a reload hint replaces the list.
            if (data.getUsers().size() == 0 && adapter.getFans().size() == 0) {
                refreshLayout.setErrorInfo(ViewState.ERROR, "数据为空，请尝试重新加载");
            } else {
                refreshLayout.setErrorType(ViewState.SUCCESS);
                adapter.notifyDataSetChanged();
            }
        }
	}

	public void onLoadError(UserListResponseData data) {
		if (!isFinishing()) {
            refreshLayout.completeRefresh();
            // A failed cache read falls back to a network refresh, showing LOADING only while no
            // users are on screen.
            if (loadMode == 2) {
                if (adapter.getFans().size() == 0) {
                    refreshLayout.setErrorType(ViewState.LOADING);
                }
                onRefreshAction(1, 1);
            } else {
                String errorMsg = null;
                if (data != null) {
                    // The server's own message wins; otherwise codes 1003, 1001 and 2002 map to
                    // string resources, and any other code leaves errorMsg null.
                    if (StringUtils.isEmpty(data.getErrorMessage())) {
                        if (data.getCode() == 1003) {
                            errorMsg = getString(R.string.error_no_network);
                        } else if (data.getCode() == 1001) {
                            errorMsg = getString(R.string.error_network_connect);
                        } else if (data.getCode() == 2002) {
                            errorMsg = getString(R.string.error_data_parse);
                        }
                    } else {
                        errorMsg = data.getErrorMessage();
                    }

                }
                // With an empty list the error fills the view; with users already shown, they stay
                // and the message appears as a toast.
                if (adapter.getFans().size() == 0) {
                    refreshLayout.setErrorInfo(ViewState.ERROR, errorMsg);
                } else {
                    ToastUtil.showShortToast(errorMsg).show();
                }
            }
        }

	}

}
