/*
 * Sets up the crop highlight in two steps. run reads the crop view's image matrix and posts
 * CropSetupUiRunnable, which then calls setupHighlight on the handler's thread. setupHighlight
 * replaces any existing highlights with one covering the whole current bitmap, so the matrix must
 * be read before it runs.
 */
package com.sybelio.studycraft.activity.faqs;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sybelio.studycraft.view.HighlightView;

class CropSetupRunnable implements Runnable {

	Matrix matrix;
	final CropImageActivity activity;

	CropSetupRunnable(final CropImageActivity activity) {
		this.activity = activity;
	}

	final void setupHighlight() {
		activity.cropImageView.clearHighlights();
		HighlightView hv = new HighlightView(activity.cropImageView);
		final int width = activity.currentBitmap.getWidth();
		final int height = activity.currentBitmap.getHeight();

		Rect imageRect = new Rect(0, 0, width, height);

		RectF cropRect = new RectF(0, 0, width, height);

		hv.setup(matrix, imageRect, cropRect, activity.keepAspect, false);
		activity.cropImageView.addHighlight(hv);
	}

	@Override
	public void run() {
		matrix = activity.cropImageView.getImageMatrix();
		activity.handler.post(new CropSetupUiRunnable(this));
	}
}
