/*
 * Consumes every touch on the view it is attached to by always returning true, so the view's own
 * touch handling never receives the event.
 */
package com.sybelio.studycraft.activity.faqs;

import android.view.MotionEvent;
import android.view.View;

class CameraSearchBlockTouchListener implements View.OnTouchListener {
	final CameraSeachResultActivity activity;

	CameraSearchBlockTouchListener(final CameraSeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
