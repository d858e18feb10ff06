/*
 * Hides the tip image and stores true under a fixed key in a fixed preferences file, so the
 * closing is recorded beyond this screen.
 */
package com.sybelio.studycraft.activity.faqs;

import android.view.View;

import com.sybelio.util.PreferenceUtils;

class TipCloseClickListener implements View.OnClickListener {
	final TakePhotosActivity activity;

	TipCloseClickListener(final TakePhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tipImage.setVisibility(View.GONE);
		PreferenceUtils.putBoolean("shared_preferences_set",
				"shared_preferences_show_homework_photo_tip", true);
	}
}
