/*
 * Shows followed and recommended school-bar groups in a pull-to-refresh list, and fetches data
 * lazily the first time the fragment is both visible and has its view. The list header holds the
 * followed-group grid and the search, settings, empty and "collect all" views, and updateCollect
 * switches among them. Recommended groups live in schoolBarAdapter. Each fetch goes through the
 * shared loader and returns through onSuccess or onFailure, where the stored loadType and pageNum
 * decide the flow: a type-2 load that succeeds or fails is followed by a type-1 load. Three
 * EventCenter codes, subscribed in onCreateView and dropped in onDestroy, trigger reloads or add a
 * followed group locally.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistActivity;
import com.sybelio.studycraft.adapter.SchoolBarAdapter;
import com.sybelio.studycraft.adapter.SchoolBarItemAdapter;
import com.sybelio.studycraft.api.SchoolBarIndexParameter;
import com.sybelio.studycraft.api.FollowListData;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.FixGridView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolBarFragment extends Fragment implements
		AdapterView.OnItemClickListener, EventCenter.EventSubscriber,
		DataCallback, PullRefreshListener {

	private PullToRefrushFrameLayout refreshLayout;
	private SchoolBarAdapter schoolBarAdapter;

	private View headerView;
	private View searchView;
	private View collectAllView;
	private View settingView;
	private View emptyView;

	private FixGridView collectGrid;
	private SchoolBarItemAdapter collectAdapter;
	/**
	 * Load type of the latest fetch: 2 for the first load and 1 for later refreshes. Both result
	 * handlers branch on it.
	 */
	private int loadType = 0;
	/**
	 * Page of the latest fetch. onRefreshAction only fetches for page 1, and showSuccess replaces
	 * the adapter items only when this is 1.
	 */
	private int pageNum = 1;
	// 网络请求
	private ArticleRequestManager<SchoolBarIndexParameter, FollowListData> loader = new ArticleRequestManager<SchoolBarIndexParameter, FollowListData>();
	// 班级圈圈子列表
	private List<FollowListData.GroupInfo> schoolBarList = new ArrayList<FollowListData.GroupInfo>();

	/**
	 * Together these three flags make the first request happen once. Whichever of onCreateView and
	 * setUserVisibleHint first finds the view created and the fragment visible sends it.
	 */
	private boolean userVisible = false; // fragment可见性
	private boolean viewCreated = false; // view是否已经创建
	private boolean dataRequested = false; // 是否已经做过网络请求

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.school_bar_fragment, container,
				false);
		refreshLayout = (PullToRefrushFrameLayout) view
				.findViewById(R.id.school_bar_refresh_layout);

		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.school_bar_header_view, null, false);

		refreshLayout.addHeaderView(headerView, false);
		refreshLayout.setRefreshCallback(SchoolBarFragment.this);
		schoolBarAdapter = new SchoolBarAdapter(getActivity());
		refreshLayout.setAdapter(schoolBarAdapter);
		initCollectViews();
		headerView.requestFocus();
		refreshLayout.requestFocus();
		refreshLayout.setOnItemClickListener(this);
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		viewCreated = true;
		// setUserVisibleHint can run before the view exists, and in that case the first request
		// waits until here.
		if (userVisible && !dataRequested) {
			// 只有可见并且view已经创建时才请求数据
			dataRequested = true;
			onRefreshAction(1, 2);
		}
		// Events are subscribed only after the views exist, because the handlers use refreshLayout
		// and the header views.
		registerEvents();
		return view;
	}

	/**
	 * 初始化 头部view
	 */
	private void initCollectViews() {
		searchView = headerView.findViewById(R.id.user_search_school_bar);
		collectAllView = headerView.findViewById(R.id.collect_all);
		settingView = headerView.findViewById(R.id.setting_school_info);
		emptyView = headerView.findViewById(R.id.no_collect_school_bar);

		collectGrid = (FixGridView) headerView
				.findViewById(R.id.collect_school_bar_gridview);
		collectGrid.requestFocus();

		collectAdapter = new SchoolBarItemAdapter(getActivity(), -1);
		collectGrid.setAdapter(collectAdapter);
		searchView.setOnClickListener(new SchoolBarSearchClickListener(this));
	}

	/**
	 * 更新收藏按钮类别
	 */
	private void updateCollect(List<FollowListData.GroupInfo> collectList,
			boolean hasMoreSchoolBar) {
		// A null list and an empty list are treated the same way: the grid is hidden and the empty
		// hint is shown.
		if (collectList == null || collectList.size() <= 0) {
			// 没有收藏
			emptyView.setVisibility(View.VISIBLE);
			collectGrid.setVisibility(View.GONE);
			// The stored user id is used to load the cached profile, which decides whether to
			// prompt for school settings.
			String userid = PreferenceUtils.getString(
					"shared_preferences_set", "user_id", "");
			UserInfoResponseData.UserInfo userInfo = UserInfoDao.getInstance(
					1).loadUserInfo(
					userid);
			// The settings prompt appears when there is no profile, no learning info or no school
			// name, and is hidden otherwise.
			if (userInfo == null || userInfo.getLearnInfo() == null
					|| StringUtils.isEmpty(userInfo.getLearnInfo().getSchoolName())) {
				settingView.setVisibility(View.VISIBLE);
				settingView
						.setOnClickListener(new SchoolBarUserInfoClickListener(
								this));
			} else {
				settingView.setVisibility(View.GONE);
			}
		} else {
			emptyView.setVisibility(View.GONE);
			collectGrid.setVisibility(View.VISIBLE);
			collectAdapter.setItems(collectList);
			collectAdapter.notifyDataSetChanged();
			schoolBarAdapter.notifyDataSetChanged();
		}

		// hasMoreSchoolBar toggles the collect-all entry. When the entry is hidden, its listener
		// is cleared as well.
		if (hasMoreSchoolBar) {
			// 全部收藏 显示与否
			collectAllView.setVisibility(View.VISIBLE);
			collectAllView.setOnClickListener(new SchoolBarCollectClickListener(
					this));
		} else {
			collectAllView.setVisibility(View.GONE);
			collectAllView.setOnClickListener(null);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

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
	public void onRefreshAction(int pageType, int loadType) {
		this.loadType = loadType;
		this.pageNum = pageType;
		// Only page 1 is handled. For any other page type the fields are still updated, but
		// nothing is fetched.
		switch (pageType) {
		case 1:
			// Pulling is limited to the start of the list.
			refreshLayout
					.setPullMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			loader.fetchAsync(new SchoolBarIndexParameter(),
					this, loadType);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Object aResponse) {
		showError((FollowListData) aResponse);
	}

	@Override
	public void onSuccess(Object aResponse) {
		showSuccess((FollowListData) aResponse);
	}

	public void showSuccess(FollowListData aResponse) {
		if (!isAdded()) {
			return;
		}

		// The followed list is cleared on every success and refilled below from getFollows, so it
		// mirrors the latest response.
		schoolBarList.clear();
		refreshLayout.completeRefresh();
		if (pageNum == 1) {
			// A type-2 success always starts a type-1 fetch right away. If it brought no
			// recommendations, the loading state is shown and nothing else changes until that
			// fetch returns.
			if (loadType == 2) {
				if (aResponse.getRecommends() == null  || aResponse.getRecommends().size() == 0) {
					// 没数据
					refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				}
				onRefreshAction(1, 1);
				if (aResponse.getRecommends() == null || aResponse.getRecommends().size() == 0) {
					return;
				}

			}

			schoolBarAdapter.setItems(aResponse.getRecommends());
		}
		
		// With no recommendations and an empty adapter, the "no content" error is shown. Otherwise
		// the list is shown, the followed groups are copied in, and the header is refreshed with
		// the response's hasMore flag.
		if (aResponse.getRecommends().size() == 0 && schoolBarAdapter.getItems().size() == 0) {
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "不好意思，暂无内容");
		}else {//有数据
			refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
			schoolBarAdapter.notifyDataSetChanged();
			schoolBarList.addAll(aResponse.getFollows());
			updateCollect(schoolBarList, aResponse.isHasMore());
		}

	}

	public void showError(FollowListData aResponse) {
		if (isAdded()) {
			refreshLayout.completeRefresh();
			// Type-2 failures are retried as type 1, and the loading state is shown only when
			// nothing is listed yet.
			if (loadType == 2) {
				if (schoolBarAdapter.getItems().size() == 0) {
					// 弱刷数据失败
					refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				}
				onRefreshAction(1, 1);
			} else {
				// 强刷失败
				String error = null;
				if (aResponse != null) {
					// The server's message is used first. Otherwise codes 1003, 1001 and 2002 map
					// to string resources, and any other code leaves error null.
					if (!StringUtils.isEmpty(aResponse.getErrorMessage())) {
						error = aResponse.getErrorMessage();
					} else {
						if (aResponse.getCode() == 1003) {
							error = getActivity().getString(
									R.string.error_no_network);
						} else if (aResponse.getCode() == 1001) {
							error = getActivity().getString(
									R.string.error_network_connect);
						} else if (aResponse.getCode() == 2002) {
							error = getActivity().getString(
									R.string.error_data_parse);
						}
					}
				}
				// With an empty list, the error view replaces it. Existing items stay visible, and
				// a toast appears only when there is a message.
				if (schoolBarAdapter.getItems().size() == 0) {
					// 下拉刷新失败，也没有数据时显示UI错误
					refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR,
							error);
				} else { // 有数据
					if (!StringUtils.isEmpty(error)) {
						ToastUtil.showShortToast(error).show();
					}
				}
			}

		}
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		// Saving the profile and an explicit refresh request both reload page 1 as type 1.
		case EventCodes.USER_PROFILE_SAVED:
		case EventCodes.DISCOVERY_SCHOOL_BAR_REFRESH_REQUESTED:
			onRefreshAction(1, 1);
			break;

		case EventCodes.SCHOOL_BAR_FOLLOW_CHANGED: // 添加收藏
			if (event.data != null && event.data instanceof FollowListData.GroupInfo) {
				// The header holds at most six followed groups. With 5, the new group is added and
				// isMore stays false; with 6 or more, nothing is added and isMore is true, so
				// collect-all appears. Event data that is not a GroupInfo triggers a full reload
				// instead.
				boolean isMore = schoolBarList.size() >= 6 ? true : false;
				if (schoolBarList.size() < 6) {
					schoolBarList.add((FollowListData.GroupInfo) event.data);

				}
				updateCollect(schoolBarList, isMore);

			} else {
				onRefreshAction(1, 1);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Drops all three codes subscribed in onCreateView.
		super.onDestroy();
		unregisterEvents();
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.DISCOVERY_SCHOOL_BAR_REFRESH_REQUESTED,
				this);
		EventCenter.subscribe(EventCodes.USER_PROFILE_SAVED,
				this);
		EventCenter.subscribe(EventCodes.SCHOOL_BAR_FOLLOW_CHANGED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(
				EventCodes.DISCOVERY_SCHOOL_BAR_REFRESH_REQUESTED,
				this);
		EventCenter.unsubscribe(EventCodes.USER_PROFILE_SAVED,
				this);
		EventCenter.unsubscribe(EventCodes.SCHOOL_BAR_FOLLOW_CHANGED, this);
	}

	/**
	 * 打开圈子列表界面
	 */
	private void openCommunity(String key) {
		Intent intent = new Intent(getActivity(),
				CommunitylistActivity.class);
		// The school flag and the group id go to CommunitylistActivity as extras.
		intent.putExtra("intent_type_school", true);
		intent.putExtra("key_intent_group_id", key);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's view holder is read from the clicked view's tag, and only GroupInfo items open
		// a group.
		SchoolBarAdapter.SchoolBarViewHolder viewHolder = (SchoolBarAdapter.SchoolBarViewHolder) view.getTag();
		if (viewHolder.item != null && viewHolder.item instanceof FollowListData.GroupInfo) {
			FollowListData.GroupInfo item = (FollowListData.GroupInfo) viewHolder.item;
			if (item != null) { // 打开圈子
				openCommunity(item.groupId);
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		// Fires only when no request has been made yet, the fragment is visible and the view
		// exists. Later visibility changes do nothing.
		if (!dataRequested && userVisible && viewCreated) {
			dataRequested = true;
			onRefreshAction(1, 2);
		}
	}
}
