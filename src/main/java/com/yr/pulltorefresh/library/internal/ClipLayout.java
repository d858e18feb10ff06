/*
 * Loading layout that fills a diamond-shaped progress view as the user pulls, then spins it after
 * release. All of its behavior depends on the inherited imageView being a DiamondProgressView;
 * otherwise every hook does nothing.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.yr.pulltorefresh.library.PullToRefreshBase;

public class ClipLayout extends LoadingLayout {
	static final int DURATION = 300;

	private DiamondProgressView diamondView = null;
	private ProgressRotateAnimation animation = null;

	public ClipLayout(Context context, PullDirection mode,
			PullToRefreshBase.Orientation scrollDirection, LayoutOptions attrs) {
		super(context, mode, scrollDirection, attrs);

		// The spin animation is built only in this branch, so the other methods check diamondView
		// before using animation.
		if (imageView instanceof DiamondProgressView) {
			diamondView = (DiamondProgressView) imageView;

			animation = new ProgressRotateAnimation();
			animation.setInterpolator(interpolator);
			animation.setDuration(DURATION);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.RESTART);
		}
	}

	@Override
	public void setDrawable(Drawable drawable) {

	}

	@Override
	protected void onPullStart() {

	}

	@Override
	protected void onPull(float scaleOfLayout) {
		if (diamondView != null) {

			// Shifts the pull scale down by 0.3. For example, 0.3 gives 0 and 0.8 gives 0.5, while
			// scales below 0.3 give a negative progress, which DiamondProgressView.onDraw skips.
			diamondView.setProgress(scaleOfLayout - 0.3f);

		}
	}

	@Override
	protected void onRelease() {
		if (diamondView != null) {
			diamondView.setProgress(1f);

			// Sets up a full 0 to 360 degree turn around the view's center, repeating for 300 ms a
			// cycle.
			animation.configure(0, 360, diamondView.getWidth() / 2.0f,
					diamondView.getHeight() / 2.0f, 0, false);

			diamondView.startAnimation(animation);
		}
	}

	@Override
	protected void onRefresh() {

	}

	@Override
	protected void onReset() {
		if (diamondView != null) {
			// Stops the spin before zeroing the fill, so the next pull starts from an empty, still
			// diamond.
			diamondView.clearAnimation();
			resetProgress();
		}
	}

	private void resetProgress() {
		if (diamondView != null) {
			diamondView.setProgress(0);
		}
	}

}
