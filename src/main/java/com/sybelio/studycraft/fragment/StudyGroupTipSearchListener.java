package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.RankListResponse;

/**
 * Fills the suggestion list with the names of the groups found for the typed text; it shows only
 * when there is a name to suggest. A failed lookup leaves the suggestions as they were.
 */
class StudyGroupTipSearchListener implements ApiCallback {
	final StudyGroupListFragment fragment;

	StudyGroupTipSearchListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Response response) {
		if (!fragment.isAdded() || !(response instanceof RankListResponse)) {
			return;
		}
		fragment.tipAdapter.clear();
		for (RankListResponse.TeamRankInfo team : ((RankListResponse) response).getTeams()) {
			fragment.tipAdapter.add(team.getName());
		}
		fragment.tipListLayout.setVisibility(fragment.tipAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure(int code, String message) {
	}
}
