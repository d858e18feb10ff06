/*
 * Click handler that finishes the activity hosting the given QuestionFinishFragment, which closes
 * the whole screen rather than only the fragment.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import android.view.View;
import android.view.View.OnClickListener;

class FinishActivityListener implements OnClickListener {

	final QuestionFinishFragment fragment;

	FinishActivityListener(QuestionFinishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
