/*
 * Click handler that finishes WordTrainActivity on every click of its back view.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;
import android.view.View.OnClickListener;

class WordTrainBackListener implements OnClickListener {

	final WordTrainActivity activity;

	WordTrainBackListener(WordTrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
