/*
 * Click handler for ClassRankActivity's retry view. Each click calls the activity's
 * nextRequestCode to start loading again.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;
import android.view.View.OnClickListener;

class ClassRankRetryListener implements OnClickListener {

	final ClassRankActivity activity;

	ClassRankRetryListener(ClassRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nextRequestCode();
	}

}
