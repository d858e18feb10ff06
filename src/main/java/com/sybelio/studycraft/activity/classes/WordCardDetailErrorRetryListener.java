/*
 * Retry button for WordCardDetailActivity's error view. It first switches the view to its loading
 * state, then calls loadWords with the current wordIds and 1.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;
import android.view.View.OnClickListener;

import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;

class WordCardDetailErrorRetryListener implements OnClickListener {

	final WordCardDetailActivity activity;

	WordCardDetailErrorRetryListener(WordCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.errorView.setState(ViewState.LOADING);
		activity.loadWords(activity.wordIds, 1);
	}

}
