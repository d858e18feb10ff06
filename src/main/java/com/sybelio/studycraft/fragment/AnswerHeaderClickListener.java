/*
 * Handles taps on an AnswerFragment's header bar. Index 0 finishes the host activity, index 1
 * opens the FAQ answer search history screen, and any other index is ignored.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;

import com.sybelio.studycraft.activity.faqs.FAQAnswerSearchHistoryActivity;
import com.sybelio.studycraft.view.CommonHeaderView;

class AnswerHeaderClickListener implements CommonHeaderView.OnHeaderClickListener {
	final AnswerFragment fragment;

	AnswerHeaderClickListener(AnswerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == 0) {
			fragment.getActivity().finish();
		} else if (1 == index) {
			Intent faqAnswerSearchHistoryIntent = new Intent(fragment.getActivity(),
					FAQAnswerSearchHistoryActivity.class);
			fragment.startActivity(faqAnswerSearchHistoryIntent);
		}
	}
}
