/*
 * On retry, puts the study group home's error view into its loading state and requests the first
 * page of data again.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView.ErrorViewState;

// 学社首页加载失败后点击重试
class ErrorViewRetryListener implements View.OnClickListener {
	private final StudyGroupIndexActivity activity;

	ErrorViewRetryListener(StudyGroupIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The state changes before loadData is called, so the view is already in LOADING when the
		// request starts.
		activity.errorInfoView.setState(ErrorViewState.LOADING);
		activity.loadData(StudyGroupIndexActivity.REQUEST_FIRST);
	}
}
