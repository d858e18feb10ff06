package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.studygroup.StudyGroupDetailActivity;
import com.sybelio.studycraft.api.RankListResponse;

/**
 * Opens the tapped group with its listed details, where it can be joined; the list's own adapter is
 * asked, so header rows are skipped.
 */
class StudyGroupItemClickListener implements AdapterView.OnItemClickListener {
	final StudyGroupListFragment fragment;

	StudyGroupItemClickListener(StudyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof RankListResponse.TeamRankInfo) {
			Intent intent = new Intent(fragment.getActivity(), StudyGroupDetailActivity.class);
			intent.putExtra(StudyGroupDetailActivity.EXTRA_DETAIL, (RankListResponse.TeamRankInfo) item);
			fragment.startActivity(intent);
		}
	}
}
