/*
 * Retries when the error view is tapped: shows LOADING, then calls onRefreshAction(2, 1), the same
 * call a pull-from-start refresh makes.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class MyTopicErrorClickListener implements View.OnClickListener {

	final MyTopicActivity activity;

	MyTopicErrorClickListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
		activity.onRefreshAction(2, 1);
	}
}
