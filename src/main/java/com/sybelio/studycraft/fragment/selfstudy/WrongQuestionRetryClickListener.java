package com.sybelio.studycraft.fragment.selfstudy;

import android.view.View;

/**
 * Tapping the error view loads the question again.
 */
class WrongQuestionRetryClickListener implements View.OnClickListener {
	final AnalysisWrongQuestionFragment fragment;

	WrongQuestionRetryClickListener(AnalysisWrongQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadQuestion();
	}
}
