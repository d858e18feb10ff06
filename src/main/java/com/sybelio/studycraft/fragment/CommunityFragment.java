/*
 * Loads the community group list in two passes. The view starts in the loading state and asks for
 * the cached copy; whether that succeeds or fails, the server is asked next. requestSource records
 * which pass the pending fetch belongs to, so the shared callbacks know whether the network pass
 * still has to follow. A later network failure shows the error view only when no cached list is on
 * screen.
 */
package com.sybelio.studycraft.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.ChannelListAdapter;
import com.sybelio.studycraft.api.CommunityHomeResponse;
import com.sybelio.studycraft.api.EmptyRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The community page of DiscoveryFragment: the groups I follow, then every other group under its
 * category (group/index/). The cached list shows first, then the server's. Tapping a group opens
 * its topics (CommunityItemClickListener).
 */
public class CommunityFragment extends Fragment implements DataCallback<CommunityHomeResponse>, PullRefreshListener {

	Context context;
	private PullToRefrushFrameLayout refreshLayout;
	private ChannelListAdapter adapter;
	/**
	 * Source of the most recent fetch; set in onRefreshAction and read by both callbacks to decide
	 * whether the network pass must still be chained.
	 */
	private int requestSource = 0;
	private ArticleRequestManager<EmptyRequest, CommunityHomeResponse> loader = new ArticleRequestManager<EmptyRequest, CommunityHomeResponse>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// container supplies the context, so it must be non-null here, as it is when the fragment
		// is placed in a view container.
		context = container.getContext();
		View view = inflater.inflate(R.layout.community_fragment, container, false);
		refreshLayout = (PullToRefrushFrameLayout) view.findViewById(R.id.community_refresh_layout);
		refreshLayout.setRefreshCallback(this);
		adapter = new ChannelListAdapter(context);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnItemClickListener(new CommunityItemClickListener(this));
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		onRefreshAction(1, ArticleRequestManager.MODE_LOCAL);
		return view;
	}

	@Override
	public void onRefreshAction(int refreshType, int source) {
		requestSource = source;
		loader.fetchAsync(new EmptyRequest(), this, source);
	}

	@Override
	public void onSuccess(CommunityHomeResponse response) {
		// Results that arrive after the fragment has left its activity are dropped.
		if (!isAdded()) {
			return;
		}
		refreshLayout.completeRefresh();
		if (requestSource == ArticleRequestManager.MODE_LOCAL) {
			// Chained before the list is built, so requestSource already reads MODE_NET: the
			// cached items show now and are replaced when the server's answer arrives.
			onRefreshAction(1, ArticleRequestManager.MODE_NET);
		}
		List<Object> items = new ArrayList<Object>();
		// The header string goes in only when at least one group is followed, so the adapter
		// receives Strings mixed with group objects.
		if (response.getFollows() != null && response.getFollows().size() > 0) {
			items.add("我关注的");
			items.addAll(response.getFollows());
		}
		if (response.getMoreGroups() != null) {
			items.addAll(response.getMoreGroups());
		}
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
	}

	@Override
	public void onFailure(CommunityHomeResponse response) {
		if (!isAdded()) {
			return;
		}
		refreshLayout.completeRefresh();
		// An empty cache is no error: the server is asked next.
		if (requestSource == ArticleRequestManager.MODE_LOCAL) {
			onRefreshAction(1, ArticleRequestManager.MODE_NET);
		} else if (adapter.getItems() == null || adapter.getItems().size() == 0) {
			// After a network failure the error view shows only if nothing is listed, with the
			// server's message or null when no response came; a cached list already on screen
			// stays.
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, response == null ? null : response.getErrorMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
