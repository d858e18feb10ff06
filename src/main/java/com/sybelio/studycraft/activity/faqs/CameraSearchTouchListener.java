/*
 * Forwards every touch it receives to the activity's content view, and reports the event as
 * consumed only if that view handled it.
 */
package com.sybelio.studycraft.activity.faqs;

import android.view.MotionEvent;
import android.view.View;

class CameraSearchTouchListener implements View.OnTouchListener {
	final CameraSeachResultActivity activity;

	CameraSearchTouchListener(final CameraSeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.contentView.dispatchTouchEvent(event);
	}

}
