/*
 * Click listener that hands a tap to the image activity's back handling.
 */
package com.sybelio.studycraft.image;

import android.view.View;

class ImageBackListener implements View.OnClickListener {
	final ImageActivity activity;

	ImageBackListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
