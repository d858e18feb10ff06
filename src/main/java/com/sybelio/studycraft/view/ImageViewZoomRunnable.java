/*
 * Animates a zoom on an ImageViewTouchBase by reposting itself to the view's handler until the
 * duration has passed, measured by the wall clock.
 */
package com.sybelio.studycraft.view;

class ImageViewZoomRunnable implements Runnable {
	final ImageViewTouchBase view;
	final float duration;
	final long startTime;
	final float startScale;
	final float scaleDelta;
	final float targetX;
	final float targetY;

	ImageViewZoomRunnable(ImageViewTouchBase view, float duration,
			long startTime, float startScale, float scaleDelta, float targetX,
			float targetY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Elapsed milliseconds are capped at the duration, and the scale grows linearly by
		// scaleDelta per millisecond. For example, a start of 1, a delta of 0.01 and a duration of
		// 100 give 1.5 at 50 ms and exactly 2.0 on the last frame, after which the task stops
		// reposting.
		float currentMs = Math.min(this.duration, now - this.startTime);
		float newScale = this.startScale + this.scaleDelta * (currentMs);
		view.zoomTo(newScale, this.targetX, this.targetY);
		if (currentMs < this.duration) {
			view.handler.post(this);
		}
	}
	
}
