/*
 * Opens the camera search result screen for a tapped history entry, passing the entry itself and a
 * flag marking it as history. Nothing happens while the adapter or its items are missing, and the
 * click position is used directly as the index into the items.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.PictureHistoryList;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final FAQAnswerSearchHistoryActivity activity;

	HistoryItemClickListener(final FAQAnswerSearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.adapter != null && activity.adapter.getItems() != null) {
			PictureHistoryList.PictureHistory h = activity.adapter.getItems().get(position);
			Intent intent = new Intent(activity, CameraSeachResultActivity.class);
			intent.putExtra("key_result_item", h);
			intent.putExtra("is_history", true);
			activity.startActivity(intent);
		}
	}

}
