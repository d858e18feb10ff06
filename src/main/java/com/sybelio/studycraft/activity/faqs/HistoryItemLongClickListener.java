package com.sybelio.studycraft.activity.faqs;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FAQAnswerSearchHistoryActivity activity;

	HistoryItemLongClickListener(final FAQAnswerSearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showDeleteDialog(position);
		// Returning true reports the long press as handled, so the framework does not also treat it
		// as a click.
		return true;
	}

}
