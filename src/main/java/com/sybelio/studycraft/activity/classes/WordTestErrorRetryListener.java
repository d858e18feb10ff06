/*
 * Retry button for WordTestActivity's error view. It sets the loading state first, then calls
 * loadPage(1).
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;
import android.view.View.OnClickListener;

import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;

class WordTestErrorRetryListener implements OnClickListener {

	final WordTestActivity activity;

	WordTestErrorRetryListener(WordTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.errorView.setState(ViewState.LOADING);
		activity.loadPage(1);
	}

}
