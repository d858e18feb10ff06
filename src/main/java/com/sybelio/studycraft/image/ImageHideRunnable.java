/*
 * Runnable that toggles the image activity's controls each time it runs.
 */
package com.sybelio.studycraft.image;

class ImageHideRunnable implements Runnable {
	final ImageActivity activity;

	ImageHideRunnable(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.toggleControls();
	}

}
