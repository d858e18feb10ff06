/*
 * Follows the same flow as PointFragmentCallback, but for a TopicListResult. Failure hides the
 * list and shows the error view. Success loads root and sub topics into the fragment's adapter
 * with child style on, and installs a listener that forwards selection changes to the fragment.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.TopicListResult;
import com.sybelio.studycraft.view.CustomErrorInfoView;

class PointFragmentSecondCallback implements ApiCallback {

		PointFragmentSecondCallback(SelfStudySubjectPointFragment f) {
			fragment = f;
		}

		@Override
		public void onFailure(int errorStatus, String error) {
			fragment.listView.setVisibility(View.GONE);
			fragment.errorView.setState(CustomErrorInfoView.ViewState.ERROR);
		}

		@Override
		public void onSuccess(Response response) {
			// Any other Response type throws ClassCastException here.
			TopicListResult topicResult = (TopicListResult) response;

			fragment.listView.setVisibility(View.VISIBLE);
			fragment.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			// setEmbedded is not called on this path, so the adapter keeps whatever embedded
			// setting it already had.
			fragment.altAdapter.setChildStyle(true);
			fragment.altAdapter.setItems(topicResult.getRootTopics());
			fragment.altAdapter.setBackupItems(topicResult.getSubTopics());
			fragment.altAdapter
					.setSelectionListener(new PointFragmentSecondSwitchListener(
							this));
			fragment.altAdapter.notifyDataSetChanged();
		}

		final SelfStudySubjectPointFragment fragment;
	}
