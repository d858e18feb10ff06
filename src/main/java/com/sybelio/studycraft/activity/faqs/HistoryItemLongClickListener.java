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
		// Returning false reports the long press as unhandled, so the framework may also treat it
		// as a click.
		return false;
	}

}
