/*
 * Captures a view, a RotateBitmap and an animate flag, and applies them through
 * setImageRotateBitmap when run, so the call can be deferred by posting it.
 */
package com.sybelio.studycraft.view;

class ImageViewTouchBaseRunnable implements Runnable {
	final ImageViewTouchBase view;
	final RotateBitmap model;
	final boolean animate;

	ImageViewTouchBaseRunnable(ImageViewTouchBase view, RotateBitmap model,
			boolean animate) {
		this.view = view;
		this.model = model;
		this.animate = animate;
	}

	@Override
	public void run() {
		view.setImageRotateBitmap(this.model, this.animate);
	}

}
