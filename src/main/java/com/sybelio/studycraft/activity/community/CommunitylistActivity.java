/*
 * Shows one group's topics in a pull-to-refresh list, with a header view for the group title,
 * pinned posts, follow and sign-in. onCreate reads the group id and flags from the Intent, builds
 * the header and the list, shows the loading state, starts the first load and subscribes to
 * COMMUNITY_TOPICS_CHANGED. onDestroy removes that subscription. loadData sends a
 * GroupPostsRequest through dataLoader, and a CommunitylistLoadCallback built with this activity
 * receives the response. Many fields and methods are package-visible for the helper listener and
 * callback classes. Nothing in this class assigns groupInfo or posts; applyGroupInfo and
 * bindPostTitle read them once they are set.
 */
package com.sybelio.studycraft.activity.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.LoginActivity;
import com.sybelio.studycraft.adapter.NotifyAnnouncementListAdapter;
import com.sybelio.studycraft.adapter.ProblemDetailAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CommunityHomeResponse;
import com.sybelio.studycraft.api.CommunityListResponse;
import com.sybelio.studycraft.api.GroupFollowParameter;
import com.sybelio.studycraft.api.GroupIdParameter;
import com.sybelio.studycraft.api.GroupPostsRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishSorceView;
import com.sybelio.studycraft.view.CommunityListPostTitleItemView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunitylistActivity extends BaseActivity implements
		View.OnClickListener, EventCenter.EventSubscriber {

	/**
	 * 返回标题
	 */
	public static final String KEY_TITLE_NAME = "title_name";

	/**
	 * 圈子标识
	 */
	public static final String KEY_GROUP_TYPE = "intent_title_group_type";

	/**
	 * 类型标识
	 */
	public static final String KEY_TYPE_SCHOOL = "intent_type_school";

	/**
	 * 组id
	 */
	public static final String KEY_GROUP_ID = "key_intent_group_id";

	/**
	 * 是否是爱写班系列
	 */
	public static final String KEY_IS_LOVE = "key_intent_is_love";

	/**
	 * Starts as the Intent extra, is replaced by the server's id in applyGroupInfo, and is sent
	 * with every list, sign-in and follow request.
	 */
	String groupId;

	CommunityHomeResponse.GroupItem groupInfo;

	private CommonHeaderView headerView;
	private CommonPublishSorceView sourceView;

	/**
	 * 置顶带头
	 */
	CommunityListPostTitleItemView postTitleView;

	CustomFooterLoadMoreView footerView;
	/**
	 * Holds the main topic list. Its item count sets the load-more offset, and published posts are
	 * put at its front.
	 */
	ProblemDetailAdapter adapter;

	private String title;

	private NotifyAnnouncementListAdapter postAdapter;
	private ListViewForScrollView postListView;

	/**
	 * Pinned topics shown in the header's top list by bindPostTitle. When null or empty, that list
	 * is hidden.
	 */
	List<CommunityListResponse.CommunityTopic> posts;

	/**
	 * Current follow state. toggleFollow reads it to choose between follow and unfollow.
	 */
	boolean isFollowed;

	TagLogger logger = new TagLogger("CommunitylistActivity");

	/**
	 * 刷新数据
	 */
	PullToRefreshListView listView = null;

	/**
	 * 缺省页
	 */
	CustomErrorInfoView errorView = null;

	/**
	 * 发帖请求码
	 */
	public static final int REQUEST_CODE_PUBLISH = 100;

	/**
	 * 刷新
	 */
	public static final int TYPE_REFRESH = 2;

	/**
	 * 加载更多
	 */
	public static final int TYPE_LOAD_MORE = 3;

	/**
	 * 是否显示发帖按钮
	 */
	private boolean isPinned = false;

	/**
	 * 是否是爱写班系列
	 */
	boolean isLove = false;

	/**
	 * 是否是学校类型
	 */
	boolean isSchool = false;

	/**
	 * 是否已经签到
	 */
	boolean isSignedIn = false;

	/**
	 * 分页page设置
	 */
	private int pageOffset = 0;

	/**
	 * 请求数据
	 */
	private ArticleRequestManager<GroupPostsRequest, CommunityListResponse> dataLoader = new ArticleRequestManager<GroupPostsRequest, CommunityListResponse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_list_view);
		isSchool = getIntent().getBooleanExtra(KEY_TYPE_SCHOOL, false);
		isLove = getIntent().getBooleanExtra(KEY_IS_LOVE, false);
		groupId = getIntent().getStringExtra(KEY_GROUP_ID);

		// initHeader must run first because it assigns errorView, which is used two lines below.
		// initListView assigns listView, which loadData needs.
		initHeader();
		initListView();

		errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
		// The first load passes initialLoadType (2) as the fetch method, while event-driven
		// refreshes pass 1.
		loadData(TYPE_REFRESH, initialLoadType);
		EventCenter.subscribe(EventCodes.COMMUNITY_TOPICS_CHANGED, this);
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.community_list_pull_to_refresh);
		adapter = new ProblemDetailAdapter(this);
		// Called after listView is assigned, because it attaches the footer to listView's inner
		// ListView.
		initFooter();
		// 刷新
		listView.setOnRefreshListener(new CommunitylistRefreshListener(this));
		listView.setOnLastItemVisibleListener(new CommunitylistLoadMoreListener(this));
		listView.setOnItemClickListener(new CommunitylistItemClickListener(this));

		// 头部
		postTitleView = (CommunityListPostTitleItemView) LayoutInflater.from(
				this).inflate(R.layout.community_post_title_view, null);
		ListView actualListView = listView.getRefreshableView();
		// The header and footer are added before setAdapter; older Android ListView versions
		// reject addHeaderView once an adapter is set.
		actualListView.addHeaderView(postTitleView);
		listView.setAdapter(adapter);
	}

	/**
	 * 首次加载的请求方式
	 */
	int initialLoadType = 2;

	/**
	 * 顶部按钮
	 */
	private void initHeader() {
		errorView = (CustomErrorInfoView) findViewById(R.id.community_list_error_view);

		headerView = (CommonHeaderView) findViewById(R.id.common_header_title_id);
		headerView.setCenterTitle("");

		headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightIcon(R.drawable.community_post_icon);
		headerView
				.setRightText(getResources().getString(R.string.normal_post));

		headerView.setOnHeaderClickListener(new CommunitylistHeaderListener(
				this));
		errorView.setOnClickListener(new CommunitylistRetryListener(this));
	}

	/**
	 * 设置加载更多按钮
	 */
	private void initFooter() {
		footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this)
				.inflate(R.layout.custom_footer_load_more_layout, null);
		ListView actualListView = listView.getRefreshableView();
		actualListView.addFooterView(footerView);
		footerView.setOnClickListener(new CommunitylistLoadMoreClickListener(
				this));
		footerView
				.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
	}

	/**
	 * Binds the pinned-post area. With no posts the top list is hidden. Otherwise a fresh adapter
	 * is filled, the list is shown, postListView is captured and then sized by nextRequestCode.
	 * That call needs postListView set first.
	 */
	final void bindPostTitle() {
		postTitleView
				.setOnButtonClickListener(new CommunitylistButtonClickListener(
						this));
		postTitleView.setTopLayoutVisible(isSchool);
		if (posts == null || posts.size() == 0) {
			postTitleView.getTopList().setVisibility(View.GONE);
		} else {
			postAdapter = new NotifyAnnouncementListAdapter(this);
			postAdapter.setItems(posts);
			postTitleView.setTopAdapter(postAdapter);
			postTitleView.showTopList();
			postListView = postTitleView.getTopList();
			nextRequestCode();
			postListView
					.setOnItemClickListener(new CommunitylistPinnedItemClickListener(
							this));
		}
	}

	/**
	 * type chooses the paging. TYPE_REFRESH restarts at offset 0 and TYPE_LOAD_MORE continues from
	 * the current items. Any other type only updates the label and the refreshing state and sends
	 * no request.
	 */
	void loadData(int type, int method) {
		listView.setLastUpdatedLabel(getResources().getString(R.string.refresh_last_refresh)
				+ new Date().toLocaleString());
		// Load-more does not show the pull-to-refresh spinner; the other types do.
		if (type != TYPE_LOAD_MORE)
			listView.setRefreshing();
		switch (type) {
		case TYPE_REFRESH:
			pageOffset = 0;
			// page设置
			listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			dataLoader.fetchAsync(new GroupPostsRequest(groupId, pageOffset),
					newLoadCallback(false), method);
			// 回滚元素设定至第一行
			listView.getRefreshableView().setSelection(0);
			break;
		case TYPE_LOAD_MORE:
			// page设置
			if (adapter != null) {
				// Derives the offset from the loaded count plus one. For example, 20 loaded topics
				// give an offset of 21.
				pageOffset = adapter.getItems().size() + 1;
			} else {
				pageOffset = 0;
			}
			dataLoader.fetchAsync(new GroupPostsRequest(groupId, pageOffset),
					newLoadCallback(true), method);
			break;
		}
	}

	/**
	 * 数据回调创建
	 */
	private DataCallback<CommunityListResponse> newLoadCallback(
			final Boolean loadMore) {
		// loadMore tells the callback whether the response answers a refresh (false) or a
		// load-more (true).
		return new CommunitylistLoadCallback(this, loadMore);
	}

	/**
	 * Copies the server's group state into the fields, replacing the Intent's isLove and groupId,
	 * and binds the title and follow button. The right-hand post button is shown only when
	 * getPermission is true. Does nothing when groupInfo is null.
	 */
	final void applyGroupInfo() {
		if (groupInfo != null) {
			isLove = groupInfo.getScorable();
			groupId = groupInfo.getGroupId();
			isFollowed = groupInfo.getFollowed();
			isSignedIn = groupInfo.getSigned();
			postTitleView.bindTitle(groupInfo.getIconUrl(),
					groupInfo.getName(), groupInfo.getTopicCount(), isSchool);
			postTitleView.updateAttentionButton(groupInfo.getFollowed(),
					groupInfo.getFollowerCount(), isSchool, isSignedIn);

			isPinned = groupInfo.getPermission();

			if (isPinned) {
				headerView.setLeftAndRightVisibility(View.VISIBLE,
						View.VISIBLE);
			} else {
				headerView.setLeftAndRightVisibility(View.VISIBLE,
						View.INVISIBLE);
			}
			headerView.setCenterTitle("" + groupInfo.getName());
		}
	}

	/**
	 * 签到
	 */
	final void signIn() {
		// The loading dialog is shown before the request is sent and is handed to the callback
		// together with this activity.
		Dialog dialog = DialogFactory
				.showLoadingDialog(this, "正在签到,请稍等...");

		dialog.show();

		ApiRequestHelper.sendRequest(new GroupIdParameter(groupId),
				new CommunitylistSignInCallback(this, dialog));
	}

	/**
	 * 关注和取消关注
	 */
	final void toggleFollow() {
		// Users who are not logged in are sent to LoginActivity instead. Otherwise isfl captures
		// the old state. The request carries !isfl and the callback gets isfl: when already
		// following, the message is the unfollow one and the request asks for false.
		if (MyApplication.getInstance().isLogin()) {
			boolean isfl = isFollowed;
			Dialog dialog = DialogFactory.showLoadingDialog(this,
					isfl ? "取消关注,请稍等..." : "关注中,请稍等...");
			dialog.show();
			ApiRequestHelper.sendRequest(new GroupFollowParameter(groupId,
					!isfl), new CommunitylistFollowCallback(this, dialog, isfl));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the publish screen returns RESULT_OK with a topic under KEY_BACK_DATA.
		// The topic is put in front of the existing items, so 10 items become 11 with the new post
		// first.
		if (requestCode == REQUEST_CODE_PUBLISH
				&& resultCode == Activity.RESULT_OK) { // 请求发帖接口成功
			CommunityListResponse.CommunityTopic postItem = new CommunityListResponse.CommunityTopic();
			List<CommunityListResponse.CommunityTopic> items = new ArrayList<CommunityListResponse.CommunityTopic>();
			postItem = null;
			if (data != null) {
				postItem = (CommunityListResponse.CommunityTopic) data
						.getSerializableExtra(CommunityPublishActivity.KEY_BACK_DATA);
				if (postItem != null) {
					items.add(postItem); // 新帖内容
					items.addAll(adapter.getItems());
					adapter.setItems(items); // 更新新帖的itme
					adapter.notifyDataSetChanged();

					// Updates the post-count label. An empty label becomes "1", and "7" becomes
					// "8". Integer.parseInt throws NumberFormatException if the label is not a
					// plain integer.
					if(StringUtils.isEmpty(postTitleView.getPostText())){
						postTitleView.setPostText("1");
					}else{
						int postNum = Integer.parseInt(postTitleView.getPostText());
								postTitleView.setPostText(""+(postNum+1));
					}



					// The list now holds at least the new post, so the view switches to the
					// success state.
					errorView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);
					// Other subscribers are notified with event code 1009.
					EventCenter.dispatch(new EventCenter.Event(1009));// 接受范发帖接口
				}
			}

		}
	}

	@Override
	public void onEvent(EventCenter.Event e) {
		if (e != null) {
			// Any non-null event causes a full refresh from offset 0 with method 1.
			loadData(TYPE_REFRESH, 1);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the subscription made in onCreate, so EventCenter stops delivering events to
		// this finished activity.
		EventCenter.unsubscribe(EventCodes.COMMUNITY_TOPICS_CHANGED, this);
		super.onDestroy();
	}

	/**
	 * Saves nothing. super is not called, so view-hierarchy state is not written to outState
	 * either.
	 */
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

	/**
	 * Sets the pinned list's height to fit all its rows. Each row is measured with an unspecified
	 * size (measure(0, 0)), and a divider is counted between rows. For example, 3 rows of 60 px
	 * with a 2 px divider give 180 + 2 × 2 = 184. postAdapter and postListView are set together in
	 * bindPostTitle, so a non-null adapter implies the list exists.
	 */
	public void nextRequestCode() {
		if (postAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < postAdapter.getCount(); i++) {
				View listItem;
				listItem = postAdapter.getView(i, null, postListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = postListView.getLayoutParams();
			params.height = totalHeight
					+ (postListView.getDividerHeight() * (postListView
							.getCount() - 1));

			postListView.setLayoutParams(params);
			postListView.requestLayout();
		}
	}
}
