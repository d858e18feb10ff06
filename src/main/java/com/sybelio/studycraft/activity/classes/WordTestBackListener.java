/*
 * Click handler that finishes WordTestActivity on every click of its back view.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;
import android.view.View.OnClickListener;

class WordTestBackListener implements OnClickListener {

	final WordTestActivity activity;

	WordTestBackListener(WordTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
