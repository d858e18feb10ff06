/*
 * Opens WordCardDetailActivity for a tapped word card. It passes the activity's pageCursor as the
 * word id string and the tapped position as key_index.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sybelio.util.StringUtils;

class WordCardListItemClickListener implements OnItemClickListener {

	final WordCardListActivity activity;

	WordCardListItemClickListener(WordCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While pageCursor is empty, taps do nothing.
		if (!StringUtils.isEmpty(activity.pageCursor)) {
			Intent intent = new Intent(activity, WordCardDetailActivity.class);
			intent.putExtra("key_word_ids", activity.pageCursor);
			intent.putExtra("key_index", position);
			activity.startActivity(intent);
		}
	}

}
