/*
 * Routes header clicks on the answer search history screen: index 0 finishes the activity, index 1
 * asks it to show the clear-history dialog, and any other index does nothing.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.CommonHeaderView;

class AnswerHistoryHeaderListener implements
		CommonHeaderView.OnHeaderClickListener {

	final FAQAnswerSearchHistoryActivity activity;

	AnswerHistoryHeaderListener(final FAQAnswerSearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(int index) {
		if (index == 0) {
			activity.finish();

		} else if (1 == index) {
			activity.showClearDialog();
		}
	}

}
