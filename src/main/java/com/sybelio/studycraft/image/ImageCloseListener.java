/*
 * Click listener that toggles the image activity's controls and then runs its back handling, in
 * that order.
 */
package com.sybelio.studycraft.image;

import android.view.View;

class ImageCloseListener implements View.OnClickListener {
	final ImageActivity activity;

	ImageCloseListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleControls();
		activity.onBackPressed();
	}

}
