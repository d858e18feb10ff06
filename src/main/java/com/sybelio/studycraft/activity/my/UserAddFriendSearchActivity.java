/*
 * Searches friends by keyword through paged server requests and shows them in a pull-to-refresh
 * list with a load-more footer. onRefreshAction is the single entry for loads: type 1 restarts
 * from index 0 and replaces the adapter items, and type 2 requests from the current item count and
 * appends. Results come back through onSuccess and onFailure. These read loadType to choose
 * between replacing and appending, so that field must match the request most recently sent. The
 * first load runs at creation with whatever text the search box holds.
 */
package com.sybelio.studycraft.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.KeywordApiParameter;
import com.sybelio.studycraft.api.UserFriendApiResponseData.UserFriend;
import com.sybelio.studycraft.api.UserFriendListData;
import com.sybelio.studycraft.adapter.FriendListAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserAddFriendSearchActivity  extends
BaseActivity implements View.OnClickListener, DataCallback, PullRefreshListener {

	TagLogger logger = new TagLogger("UserAddFriendSearchActivity");
	PullToRefreshListView listView = null;
	/**
	 * Offset sent with each request: 0 for a refresh, or the number of items already shown for
	 * load-more.
	 */
	private int startIndex = 0; // 请求起始位置
	CustomErrorInfoView errorView = null;
	CustomFooterLoadMoreView footerView;
	// 1: refresh from header, 2: load more from footer
	private int loadType = 1;
	private EditText searchEdit;
	private TextView searchButton;
	
	/**
	 * Sends KeywordApiParameter requests and reports each result to this activity through its
	 * DataCallback methods.
	 */
	private ArticleRequestManager<KeywordApiParameter, UserFriendListData> dataLoader = new ArticleRequestManager<KeywordApiParameter, UserFriendListData>();
	
	FriendListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_add_friend_search_list_view);
		// Must come before nextRequestCode, whose initial onRefreshAction reads searchEdit.
		initSearchViews();

		nextRequestCode();
	}

	private void nextRequestCode() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		initFooter();
		listView.setOnLastItemVisibleListener(new UserAddFriendSearchLoadMoreListener(this));
		listView.setOnRefreshListener(new UserAddFriendSearchRefreshListener(this));
		listView.setOnItemClickListener(new UserAddFriendSearchItemClickListener(this));
		adapter = new FriendListAdapter(this);
		listView.setAdapter(adapter);
		// Initial load as a header refresh from index 0 with the search box text as it stands.
		onRefreshAction(1, 1);
	}

	private void initSearchViews() {
		errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);
		errorView.setOnClickListener(new UserAddFriendSearchRetryListener(this));
		findViewById(R.id.search_student_back_button).setOnClickListener(
				new UserAddFriendSearchCloseListener(this));
		searchEdit = (EditText) findViewById(R.id.student_search_edit);
		searchEdit.setOnEditorActionListener(new UserAddFriendSearchEditorActionListener(this));
		searchButton = (TextView) findViewById(R.id.student_search_button);
		searchButton.setOnClickListener(this);
	}

	private void initFooter() {
		footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this)
				.inflate(R.layout.custom_footer_load_more_layout, null);
		// The footer goes on the inner ListView and stays hidden until a response sets it
		// clickable.
		listView.getRefreshableView().addFooterView(footerView);
		footerView.setOnClickListener(new UserAddFriendSearchFooterClickListener(this));
		footerView
				.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_search_button:
			// A new search always restarts from index 0 and replaces the list instead of appending
			// to it.
			errorView.setState(ViewState.LOADING);
			onRefreshAction(1, 1);
			break;
		}

	}

	/**
	 * Overridden without calling super, so nothing, view state included, is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// do nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this); // 统计时长
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onRefreshAction(int type, int mode) {
		// Does nothing if called before the list view has been looked up.
		if(listView != null) {
			// Load-more leaves the pull indicator alone, while every other type shows it. A type
			// other than 1 or 2 only records loadType and sends no request.
			if (type != 2) {
				listView.setRefreshing();
			}
			loadType = type;
			switch (type) {
			case 1:
				startIndex = 0;
				// A refresh limits pulling to the start edge of the list.
				listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
				logger.info("FROM_HEADER mCurrentStartIndex=" + startIndex + " key="
						+ searchEdit.getText().toString());
				dataLoader.fetchAsync(
						new KeywordApiParameter(startIndex, searchEdit.getText().toString()),
						this, mode);
				break;
			case 2:
				// e.g. 20 items already displayed gives startIndex 20, so the next page begins
				// right after them.
				if (adapter.getItems() == null) {
					startIndex = 0;
				} else {
					startIndex = adapter.getItems().size();
				}
				logger.info("FROM_FOOTER mCurrentStartIndex=" + startIndex + " key="
						+ searchEdit.getText().toString());
				dataLoader.fetchAsync(
						new KeywordApiParameter(startIndex, searchEdit.getText().toString()),
						this, mode);
				break;
			}
		}
		
	}

	@Override
	public void onFailure(Object data) {
		handleError((UserFriendListData) data);
	}

	@Override
	public void onSuccess(Object data) {
		handleSuccess((UserFriendListData) data);
	}

	public void handleSuccess(UserFriendListData data) {
		if (isFinishing()) {
			return;
		}
		// A null payload only makes the footer clickable again; current items and the refresh
		// indicator are left as they are.
		if (data == null) {
			footerView
					.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
			return;
		}
		listView.onRefreshComplete();
		if (loadType == 1) {
			List<UserFriend> items = new ArrayList<UserFriend>();
			items = data.getUsers();
			// An empty first page shows the error view with a message and leaves the adapter's
			// previous items in place.
			if (items == null || items.size() == 0) {
				footerView
						.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
				errorView.setState(ViewState.ERROR, "暂无信息");
				return;
			}
			adapter.setItems(items);
		} else if (loadType == 2) {
			// An empty further page keeps the current items and only tells the user there is no
			// more data.
			if (data.getUsers() == null || data.getUsers().size() == 0) {
				footerView
						.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
				ToastUtil.showShortToast("暂无更多数据").show();
				return;
			}
			adapter.addItems(data.getUsers());
			footerView
					.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);

		}

		// Each successful path ends with a clickable footer, so a tap on it can request the next
		// page.
		footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);

		errorView.setState(ViewState.SUCCESS);

		adapter.notifyDataSetChanged();

	}

	public void handleError(UserFriendListData data) {
		if (isFinishing()) {
			return;
		}
		footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		listView.onRefreshComplete();
		String errorMessage = null;
		if (data != null) {
			// A message from the server wins. Only when it is empty is one of three known codes
			// mapped to a string resource, and any other code leaves errorMessage null.
			if (StringUtils.isEmpty(data.getErrorMessage())) {
				if (data.getCode() == 1003) {
					errorMessage = getString(R.string.error_no_network);
				} else if (data.getCode() == 1001) {
					errorMessage = getString(R.string.error_network_connect);
				} else if (data.getCode() == 2002) {
					errorMessage = getString(R.string.error_data_parse);
				}
			} else {
				errorMessage = data.getErrorMessage();
			}
		}
		// With nothing listed, the error view takes over the screen. Once items are visible they
		// stay, and the error becomes a toast, skipped when there is no message.
		if (adapter.getItems() == null || adapter.getItems().size() == 0) {

			errorView.setState(ViewState.ERROR, errorMessage);
		} else {
			// listview显示了，提示信息做成toast

			if (!StringUtils.isEmpty(errorMessage)) {
				ToastUtil.showShortToast(errorMessage).show();
			}
		}
	}
}
