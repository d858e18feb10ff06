/*
 * Lists, page by page, the users that the argument user follows or is followed by, using the tab
 * type from the arguments. Requests go through an ArticleRequestManager whose results come back to
 * onSuccess(Object) and onFailure(Object), which forward them to onSuccessData and onErrorData.
 * The first load, started in initViews with load type 2, is followed by a second refresh with type
 * 1 from either handler. A refresh replaces the adapter's list and load more appends to it. The
 * tab strip shows follow and fan counts from refresh replies.
 */
package com.sybelio.studycraft.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CollectFansAdapter;
import com.sybelio.studycraft.api.FollowListResponse;
import com.sybelio.studycraft.api.UserTypeRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager.EventListener;
import com.sybelio.studycraft.view.Common2TabView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView.LoadMoreStatus;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

/**
 * 收听和粉丝列表
 * 
 * 
 */
public class CollectAndFansFragment extends Fragment implements
		EventSubscriber, EventListener, DataCallback,
		PullRefreshListener {

	CollectFansAdapter adapter;
	private Common2TabView tabView;
	/**
	 * Fan count from the last refresh reply that got past the early returns, reported in
	 * onDestroy; it is 0 if no such reply arrived.
	 */
	private int fansCount;

	private PullToRefrushFrameLayout refreshLayout = null;

	private int startIndex = 0;

	/**
	 * loadMode and currentMode record the type and mode of the last request, and the reply
	 * handlers read them to decide what a reply means.
	 */
	private int loadMode = 0;
	private int currentMode = REFRESH_MODE;
	public static final int REFRESH_MODE = 1;
	public static final int LOAD_MORE_MODE = 2;
	private String userId = "";

	private int tabShowType = 0;

	private ArticleRequestManager<UserTypeRequest, FollowListResponse> dataRequest = new ArticleRequestManager<UserTypeRequest, FollowListResponse>();

	@Override
	public void onFailure(Object o) {
		onErrorData((FollowListResponse) o);
	}

	@Override
	public void onSuccess(Object o) {
		onSuccessData((FollowListResponse) o);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getArguments().getString("key_user_id");
		// The tab type defaults to 1 when absent and is sent as a string with each request.
		tabShowType = getArguments().getInt(
				"key_tab_show", 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collect_fans_fragment, container,
				false);
		initViews(view);
		initData();
		return view;
	}

	private void initViews(View view) {
		// Looked up in the host activity's layout, not in this fragment's view, so the activity
		// must contain it.
		tabView = (Common2TabView) getActivity().findViewById(R.id.fans_common_tab_2);
		refreshLayout = (PullToRefrushFrameLayout) view
				.findViewById(R.id.collect_to_refresh_layout);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setRefreshCallback(this);
		adapter = new CollectFansAdapter(getActivity());
		refreshLayout.setAdapter(adapter);
		refreshLayout.setErrorType(ViewState.LOADING);
		// The initial load uses type 2, and the reply handlers then issue the type 1 refresh.
		onRefreshAction(REFRESH_MODE, 2);
		refreshLayout
				.setOnItemClickListener(new CollectAndFansItemClickListener(this));
	}

	@Override
	public void onRefreshAction(int refreshType, int loadDataType) {
		this.loadMode = loadDataType;
		this.currentMode = refreshType;
		switch (refreshType) {
		case REFRESH_MODE:
			startIndex = 0;
			refreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			dataRequest.fetchAsync(new UserTypeRequest(startIndex, userId,
					tabShowType + ""), this, loadDataType);
			break;
		case LOAD_MORE_MODE:
			// The offset is the number of items already held: with 20 shown, the next page starts
			// at 20; with no list yet, it starts at 0.
			if (adapter.getFans() == null) {
				startIndex = 0;
			} else {
				startIndex = adapter.getFans().size();
			}
			dataRequest.fetchAsync(new UserTypeRequest(startIndex, userId,
					tabShowType + ""), this, loadDataType);
			break;
		default:
			break;
		}

	}

	private void initData() {

	}

	private void releaseData() {

	}

	@Override
	public void onEvent(Event event) {

	};

	@Override
	public void onSaveInstanceState(Bundle outState) {

	};

	@Override
	public void onDestroy() {
		String currentUserId = PreferenceUtils.getString(
				"shared_preferences_set",
				"user_id", "");
		// The fan count is sent out only when the listed user is the logged-in user.
		if (StringUtils.isEqual(userId, currentUserId)) {
			EventCenter.dispatch(new Event(
					EventCodes.USER_FANS_COUNT_UPDATED, fansCount));
		}
		releaseData();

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
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onEvent(com.sybelio.studycraft.event.EventNotificationManager.Event event) {

	}

	public void onSuccessData(FollowListResponse response) {
		if (isAdded()) {
			refreshLayout.completeRefresh();
			if (currentMode == REFRESH_MODE) {
				// For a type 2 reply, an empty list keeps the loading view and returns after
				// starting the type 1 refresh, so no empty state shows before that reply arrives;
				// a non-empty list is shown first.
				if (loadMode == 2) {
					if (response.getUsers() == null
							|| response.getUsers().size() == 0) {
						refreshLayout.setErrorType(ViewState.LOADING);
					}
					onRefreshAction(REFRESH_MODE, 1);
					if (response.getUsers() == null
							|| response.getUsers().size() == 0) {
						return;
					}
				}
				fansCount = response.getFanCount();
				tabView.setTexts("关注 "
						+ response.getFocusCount(),
						"粉丝 " + response.getFanCount());
				adapter.setFans(response.getUsers());
			} else if (currentMode == LOAD_MORE_MODE) {
				// An empty page marks the end: a toast shows, the load-more footer hides and the
				// list is left untouched.
				if (response.getUsers() == null
						|| response.getUsers().size() == 0) {
					ToastUtil.showShortToast("暂无更多数据").show();
					refreshLayout
							.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusHide);
					return;
				} else {
					adapter.getFans().addAll(response.getUsers());
				}
			}

			// The empty-content view appears only when this reply and the whole list are both
			// empty; otherwise the list is redrawn.
			if (response.getUsers().size() == 0
					&& adapter.getFans().size() == 0) {
				refreshLayout.setErrorInfo(ViewState.ERROR, "");
				refreshLayout.showErrorView(false, "不好意思，暂无内容");
			} else {
				refreshLayout.setErrorType(ViewState.SUCCESS);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void onErrorData(FollowListResponse response) {
		if (isAdded()) {
			refreshLayout.completeRefresh();
			// A type 2 failure goes straight to the type 1 refresh and keeps the loading view only
			// while the list is empty.
			if (loadMode == 2) {
				if (adapter.getFans().size() == 0) {
					refreshLayout.setErrorType(ViewState.LOADING);
				}
				onRefreshAction(REFRESH_MODE, 1);
			} else {
				String message = null;
				if (response != null) {
					// A non-empty server message is used as is; otherwise codes 1003, 1001 and
					// 2002 map to string resources, and any other code leaves the message null.
					if (StringUtils.isEmpty(response.getErrorMessage())) {
						if (response.getCode() == 1003) {
							message = getActivity().getString(
									R.string.error_no_network);
						} else if (response.getCode() == 1001) {
							message = getActivity().getString(
									R.string.error_network_connect);
						} else if (response.getCode() == 2002) {
							message = getActivity().getString(
									R.string.error_data_parse);
						}
					} else {
						message = response.getErrorMessage();
					}
				}
				// With an empty list the message goes to the error view; with items shown, it
				// becomes a toast, and only when it is non-empty.
				if (adapter.getFans().size() == 0) {
					refreshLayout.setErrorInfo(ViewState.ERROR, message);
				} else {
					if (!StringUtils.isEmpty(message)) {
						ToastUtil.showShortToast(message).show();
					}
				}

			}
		}
	}
}
