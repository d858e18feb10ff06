/*
 * Click handler that asks the given DefendQuestionFragment to load questions with arguments 2 and
 * true each time its view is tapped.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import android.view.View;
import android.view.View.OnClickListener;

class DefendQuestionClickListener implements OnClickListener {

	final DefendQuestionFragment fragment;

	DefendQuestionClickListener(final DefendQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.loadQuestions(2, true);
	}
}
