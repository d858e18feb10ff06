/*
 * Loading layout that flips an arrow image while pulling and swaps it for a spinning progress view
 * after release. The pull and release rotations turn the arrow by 180 degrees (negative for a
 * start pull) and hold the final angle. The spin lasts refresh_progress_duration milliseconds per
 * turn, 2000 by default, and repeats without end.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.yr.pulltorefresh.library.PullToRefreshBase;

public class FlipLayout extends LoadingLayout {

	private static final int DURATION = 150;

	private final Animation rotateAnimation, pullAnimation, releaseAnimation;

	private final int progressDuration;

	public FlipLayout(Context context, PullDirection mode,
			PullToRefreshBase.Orientation scrollDirection, LayoutOptions attrs) {
		super(context, mode, scrollDirection, attrs);

		// Start pulls turn counter-clockwise (−180) and end pulls clockwise (180), so the two
		// headers mirror each other.
		int rotateAngle = mode == PullDirection.PULL_FROM_START ? -180 : 180;

		pullAnimation = new RotateAnimation(0, rotateAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		pullAnimation.setInterpolator(interpolator);
		pullAnimation.setDuration(DURATION);
		// Fill-after keeps the arrow at its final angle once the flip ends, instead of snapping
		// back.
		pullAnimation.setFillAfter(true);

		releaseAnimation = new RotateAnimation(rotateAngle, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		releaseAnimation.setInterpolator(interpolator);
		releaseAnimation.setDuration(DURATION);
		releaseAnimation.setFillAfter(true);

		// 控制进度条动画时间
		if (attrs
				.hasAttribute(PullToRefreshAttr.refresh_progress_duration
						.getAttrName())) {
			// Reads the per-turn spin time from the layout attributes, falling back to 2000 ms
			// below.
			progressDuration = attrs
					.getInt(PullToRefreshAttr.refresh_progress_duration
							.getAttrName());
		} else {
			// 默认设置为2000毫秒
			progressDuration = 2000;
		}

		rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(progressDuration);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);

	}

	@Override
	protected void setDrawable(Drawable drawable) {
		if (null != drawable) {
			final ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Makes the image slot square, using the larger intrinsic side. For example, a 24×32
			// drawable gives a 32×32 slot. A null drawable leaves the size unchanged.
			params.width = params.height = Math.max(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());

			imageView.requestLayout();
		}
	}

	@Override
	protected void onPullStart() {
		imageView.setVisibility(View.VISIBLE);
		// Flips the arrow back only when the pull flip is the current animation, so a fresh pull
		// does not play a reverse turn.
		if (pullAnimation == imageView.getAnimation()) {
			imageView.startAnimation(releaseAnimation);
		}

	}

	@Override
	protected void onPull(float scaleOfLayout) {

	}

	@Override
	protected void onRelease() {
		// Hides the arrow while the progress view, if shown, takes its place.
		imageView.clearAnimation();
		imageView.setVisibility(View.INVISIBLE);

		if (showProgressView) {
			progressView.setVisibility(View.VISIBLE);

			// Only progress type 1 spins the progress view; other types are just made visible.
			if (progressType == 1) {
				progressView.startAnimation(rotateAnimation);
			}

		}
	}

	@Override
	protected void onRefresh() {
		imageView.setVisibility(View.VISIBLE);
		// Plays the pull flip, and onPullStart later checks for this exact animation object.
		imageView.startAnimation(pullAnimation);

	}

	@Override
	protected void onReset() {
		imageView.clearAnimation();

		// Stops the spin only for type 1, matching onRelease, then removes the progress view from
		// layout.
		if (showProgressView) {
			if (progressType == 1) {
				progressView.clearAnimation();
			}

			progressView.setVisibility(View.GONE);
		}

	}

}
