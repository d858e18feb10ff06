/*
 * Sizes itself and its children to the largest box of the configured aspect ratio that fits the
 * measured space. The ratio is taken as long side over short side, and the box is turned upright
 * in portrait.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout {
	private Context context = null;
	private double aspectRatio = (double) 4 / 3;

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Ratios of zero or less are rejected, and an unchanged ratio skips the relayout.
	 */
	public void setAspectRatio(double ratio) {
		if (ratio <= 0.0) {
			throw new IllegalArgumentException();
		}

		if (aspectRatio != ratio) {
			aspectRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int previewWidth = MeasureSpec.getSize(widthSpec);
		int previewHeight = MeasureSpec.getSize(heightSpec);

		// previewWidth holds the longer side, previewHeight the shorter one
		if (previewWidth < previewHeight) {
			int temp = previewWidth;
			previewWidth = previewHeight;
			previewHeight = temp;
		}

		// For 1920 by 1080 at 4/3, 1920 exceeds 1440, so the long side shrinks to 1440; in
		// portrait the layout is then 1080 wide and 1440 tall.
		if (previewWidth > previewHeight * aspectRatio) {
			previewWidth = (int) (previewHeight * aspectRatio + 0.5);
		} else {
			previewHeight = (int) (previewWidth / aspectRatio + 0.5);
		}

		Configuration cfg = context.getResources().getConfiguration();
		if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY));
		}
	}
}
