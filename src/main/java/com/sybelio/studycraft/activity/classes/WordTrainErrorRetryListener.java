/*
 * Retry button for WordTrainActivity's error view. It sets the loading state first, then calls
 * loadPage(1).
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;
import android.view.View.OnClickListener;

import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;

class WordTrainErrorRetryListener implements OnClickListener {

	final WordTrainActivity activity;

	WordTrainErrorRetryListener(WordTrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.errorView.setState(ViewState.LOADING);
		activity.loadPage(1);
	}

}
