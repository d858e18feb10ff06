/*
 * Receives the course tree request result for a SelfStudySubjectPointFragment and fills the
 * fragment's list through its adapter. Failure shows the error view and hides the list. Success
 * loads the new data and installs a selection listener that forwards changes to the fragment.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.CourseTreeResponse;
import com.sybelio.studycraft.view.CustomErrorInfoView;

class PointFragmentCallback implements ApiCallback {

		PointFragmentCallback(SelfStudySubjectPointFragment f) {
			fragment = f;
		}

		@Override
		public void onFailure(int errorStatus, String error) {
			fragment.errorView.setState(CustomErrorInfoView.ViewState.ERROR);
			fragment.listView.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(Response response) {
			// Any other Response type throws ClassCastException here.
			CourseTreeResponse treeResponse = (CourseTreeResponse) response;

			fragment.listView.setVisibility(View.VISIBLE);
			fragment.altAdapter.setEmbedded(true);
			fragment.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			fragment.altAdapter.setChildStyle(false);
			// Top items are what the list displays; nested items are kept in the adapter as
			// backup.
			fragment.altAdapter.setItems(treeResponse.getTopItems());
			fragment.altAdapter.setBackupItems(treeResponse.getNestedItems());
			fragment.altAdapter
					.setSelectionListener(new PointFragmentSwitchListener(this));
			fragment.altAdapter.notifyDataSetChanged();
		}

		final SelfStudySubjectPointFragment fragment;
	}
