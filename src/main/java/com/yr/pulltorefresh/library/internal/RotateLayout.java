/*
 * A loading layout whose image turns with the pull and then spins during the refresh. onPull sets
 * a rotation in proportion to the pull, onRelease starts an endless full turn, and onReset stops
 * the spin and puts the rotation back to zero.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.yr.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉时图片随下拉比例转动（满一格转 90 度），刷新时图片持续旋转。
 */
public class RotateLayout extends LoadingLayout {

	private static final int DURATION = 1200;

	private final Animation rotateAnimation;

	public RotateLayout(Context context, PullDirection mode, PullToRefreshBase.Orientation scrollDirection,
			LayoutOptions attrs) {
		super(context, mode, scrollDirection, attrs);
		// Pivots at the image's own centre (0.5 of its width and height) and goes from 0 to 360
		// degrees every 1200 ms. It restarts with no end until onReset clears it.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(DURATION);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	protected void setDrawable(Drawable drawable) {
	}

	@Override
	protected void onPullStart() {
	}

	@Override
	protected void onPull(float scaleOfLayout) {
		// A scale of 1 gives 90 degrees, and 0.5 gives 45.
		imageView.setRotation(scaleOfLayout * 90f);
	}

	@Override
	protected void onRelease() {
		imageView.startAnimation(rotateAnimation);
	}

	@Override
	protected void onRefresh() {
	}

	@Override
	protected void onReset() {
		imageView.clearAnimation();
		imageView.setRotation(0);
	}
}
