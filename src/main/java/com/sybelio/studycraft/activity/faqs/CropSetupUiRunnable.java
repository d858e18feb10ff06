/*
 * Handler-side step of crop setup: adds the full-image highlight and redraws the view. When
 * exactly one highlight exists, it keeps that highlight on the activity and hides it.
 */
package com.sybelio.studycraft.activity.faqs;

class CropSetupUiRunnable implements Runnable {

	final CropSetupRunnable owner;

	CropSetupUiRunnable(final CropSetupRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.setupHighlight();

		owner.activity.cropImageView.invalidate();
		if (owner.activity.cropImageView.highlightViews.size() == 1) {
			owner.activity.highlight = owner.activity.cropImageView.highlightViews.get(0);
			owner.activity.highlight.setHidden(true);
		}
	}

}
