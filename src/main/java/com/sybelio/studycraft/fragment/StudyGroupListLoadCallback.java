package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.studycraft.api.RankListResponse;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

/**
 * Result of one page of the group search. A header load replaces the list, a footer load appends
 * to it, and the next page starts after the groups listed so far.
 */
class StudyGroupListLoadCallback implements DataCallback<RankListResponse> {
	final StudyGroupListFragment fragment;
	final int refreshType;

	/** type is the load mode the request was sent with; only the refresh branch matters here. */
	StudyGroupListLoadCallback(StudyGroupListFragment fragment, int refreshType, int type) {
		this.fragment = fragment;
		this.refreshType = refreshType;
	}

	@Override
	public void onSuccess(RankListResponse response) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.loadingMore = false;
		fragment.refreshListView.onRefreshComplete();
		boolean empty = response.getTeams() == null || response.getTeams().size() == 0;
		if (refreshType == StudyGroupListFragment.TYPE_FROM_FOOTER) {
			if (!empty) {
				fragment.listAdapter.getItems().addAll(response.getTeams());
			}
		} else {
			fragment.listAdapter.setItems(response.getTeams());
		}
		if (!empty) {
			fragment.currentStartIndex += response.getTeams().size();
		}
		if (fragment.listAdapter.getCount() == 0) {
			fragment.errorView.setVisibility(View.VISIBLE);
			fragment.errorView.setState(CustomErrorInfoView.ErrorViewState.NO_DATA);
		} else {
			fragment.errorView.setVisibility(View.GONE);
		}
		fragment.footerView.setStatus(empty ? CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide
				: CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		fragment.listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(RankListResponse response) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.loadingMore = false;
		fragment.refreshListView.onRefreshComplete();
		if (fragment.listAdapter.getCount() == 0) {
			fragment.errorView.setVisibility(View.VISIBLE);
			fragment.errorView.setState(CustomErrorInfoView.ErrorViewState.LOAD_ERROR);
		} else if (refreshType == StudyGroupListFragment.TYPE_FROM_FOOTER) {
			fragment.footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		}
	}
}
