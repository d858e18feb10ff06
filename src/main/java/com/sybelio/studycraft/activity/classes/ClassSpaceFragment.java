/*
 * Loads the class timeline in two stages through ArticleRequestManager. onCreateView first asks
 * the local cache, and any answer from the cache, success or failure, starts a network refresh.
 * loadMode and requestSource remember the latest request, so the callbacks know whether to replace
 * or append and whether to chain to the network. A load-more request sends the create time of the
 * last shown topic, while a refresh sends an empty timestamp. The subscription made in onCreate is
 * dropped in onDestroy.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunityPublishActivity;
import com.sybelio.studycraft.adapter.ClassSpaceAdapter;
import com.sybelio.studycraft.api.ClassTimelineWithModeRequest;
import com.sybelio.studycraft.api.CommunityListResponse;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.yr.pulltorefresh.library.internal.PullDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * The class space page of the class tab: the class's topics, pinned ones first, paged by the
 * create time of the last topic shown, and a button to post a new topic. Event 1071 (a topic or
 * reply was posted or deleted) reloads it; each load tells ClassFragmemt the class name (1073).
 */
public class ClassSpaceFragment extends Fragment implements EventCenter.EventSubscriber,
		DataCallback<CommunityListResponse>, PullRefreshListener, View.OnClickListener {
	/**
	 * Values the refresh layout passes as mode to onRefreshAction.
	 */
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOAD_MORE = 2;

	ClassSpaceAdapter adapter;
	private PullToRefrushFrameLayout refreshLayout;
	/**
	 * Read once in onCreate, so a later change to the preference is seen only after the fragment
	 * is recreated.
	 */
	private String classId = "";
	private int loadMode = MODE_REFRESH;
	/**
	 * Only the latest request's mode and source are kept; onSuccess and onFailure read them to
	 * decide how to treat the answer.
	 */
	private int requestSource = 0;
	private ArticleRequestManager<ClassTimelineWithModeRequest, CommunityListResponse> loader = new ArticleRequestManager<ClassTimelineWithModeRequest, CommunityListResponse>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		classId = PreferenceUtils.getString("shared_preferences_set", "tab_class_id", "");
		EventCenter.subscribe(EventCodes.CLASS_SPACE_CHANGED, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_space_fragment, container, false);
		view.findViewById(R.id.class_space_publish).setOnClickListener(this);
		refreshLayout = (PullToRefrushFrameLayout) view.findViewById(R.id.class_space_refresh_layout);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setRefreshCallback(this);
		adapter = new ClassSpaceAdapter(getActivity());
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnItemClickListener(new ClassSpaceItemClickListener(this));
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		// The cached page shows first (source 2); its answer asks the server (source 1).
		onRefreshAction(MODE_REFRESH, ArticleRequestManager.MODE_LOCAL);
		return view;
	}

	@Override
	public void onRefreshAction(int mode, int source) {
		// refreshLayout and adapter exist only after onCreateView, and answers arriving after the
		// fragment is detached are dropped here.
		if (!isAdded()) {
			return;
		}
		loadMode = mode;
		requestSource = source;
		String timestamp = "";
		// With 20 topics shown, the 20th topic's create time becomes the timestamp. With an empty
		// list the timestamp stays empty, but loadMode is still MODE_LOAD_MORE, so the answer is
		// appended.
		if (mode == MODE_LOAD_MORE && adapter.getItems() != null && adapter.getItems().size() > 0) {
			timestamp = adapter.getItems().get(adapter.getItems().size() - 1).getCreateTime();
		} else {
			// Refreshes put the pull direction back to the top.
			refreshLayout.setPullDirection(PullDirection.PULL_FROM_START);
		}
		loader.fetchAsync(new ClassTimelineWithModeRequest(classId, timestamp), this, source);
	}

	@Override
	public void onSuccess(CommunityListResponse response) {
		if (!isAdded()) {
			return;
		}
		// Stopped before any branch, so the spinner ends on every path, including the early
		// returns.
		refreshLayout.completeRefresh();
		if (requestSource == ArticleRequestManager.MODE_LOCAL) {
			// This overwrites requestSource and loadMode with NET and REFRESH before the cached
			// page is drawn below. That matches, because a cache request is only ever started as a
			// refresh.
			onRefreshAction(MODE_REFRESH, ArticleRequestManager.MODE_NET);
			// An empty cache keeps the loading view until the server answers.
			if (response.getTopics() == null || response.getTopics().size() == 0) {
				return;
			}
		}
		// A refresh rebuilds the whole list with pinned topics first. Load-more pages add plain
		// topics only, never the pinned ones.
		if (loadMode == MODE_REFRESH) {
			// The payload is the id and the name joined by a comma, for example "12,name".
			EventCenter.post(new EventCenter.Event(EventCodes.CLASS_INFO_LOADED, response.getClazzId() + "," + response.getClazzName()));
			List<CommunityListResponse.CommunityTopic> topics = new ArrayList<CommunityListResponse.CommunityTopic>();
			if (response.getTops() != null) {
				topics.addAll(response.getTops());
			}
			if (response.getTopics() != null) {
				topics.addAll(response.getTopics());
			}
			adapter.setItems(topics);
		} else if (response.getTopics() == null || response.getTopics().size() == 0) {
			ToastUtil.showShortToast("暂无更多数据").show();
			refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
			return;
		} else {
			adapter.addItems(response.getTopics());
		}
		// After a replace that yields no topics at all, the empty-state message replaces the list.
		if (adapter.getItems().size() == 0) {
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "班级空间还没有帖子，快来发第一帖吧");
		} else {
			refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
			// Reset after every non-empty load, so the footer offers load-more again.
			refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(CommunityListResponse response) {
		if (!isAdded()) {
			return;
		}
		refreshLayout.completeRefresh();
		// An empty cache is no error: the server is asked next.
		if (requestSource == ArticleRequestManager.MODE_LOCAL) {
			onRefreshAction(MODE_REFRESH, ArticleRequestManager.MODE_NET);
			return;
		}
		// response may be null here; the message is then null as well.
		String message = response == null ? null : response.getErrorMessage();
		// With nothing on screen the failure fills the error view; with topics shown it only
		// toasts a non-empty message and keeps the list.
		if (adapter.getItems() == null || adapter.getItems().size() == 0) {
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, message);
		} else if (message != null && message.length() > 0) {
			ToastUtil.showShortToast(message).show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), CommunityPublishActivity.class);
		// The class id serves as the group id, and the class flag marks the post as a class-space
		// post.
		intent.putExtra(CommunityPublishActivity.KEY_GROUP_ID, classId);
		intent.putExtra(CommunityPublishActivity.KEY_CLASS_IS_PUBLISH, true);
		startActivity(intent);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		// Only CLASS_SPACE_CHANGED is subscribed, so every event goes straight to the network
		// whatever its payload.
		onRefreshAction(MODE_REFRESH, ArticleRequestManager.MODE_NET);
	}

	@Override
	public void onDestroy() {
		// Pairs with the subscribe in onCreate.
		EventCenter.unsubscribe(EventCodes.CLASS_SPACE_CHANGED, this);
		super.onDestroy();
	}
}
