/*
 * Animation listener that marks a ZoomImageView as animating and disables its ZoomDrawable's paint
 * while the animation runs, then restores both when it ends.
 */
package com.sybelio.studycraft.image;

import android.view.animation.Animation;

class ZoomAnimationListener implements Animation.AnimationListener {
	final ZoomImageView zoomView;
	
	ZoomAnimationListener(ZoomImageView view) {
		zoomView = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		zoomView.drawable.setPaintDisabled(false);
		zoomView.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// With paint disabled, ZoomDrawable draws using a null Paint, which skips the anti-alias,
		// dither and bitmap-filter flags.
		zoomView.drawable.setPaintDisabled(true);
		zoomView.animating = true;
	}
	
}
