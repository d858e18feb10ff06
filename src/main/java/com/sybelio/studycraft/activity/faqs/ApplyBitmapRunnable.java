/*
 * Holds a crop activity and a bitmap so the static CropImageActivity.applyBitmap call can be
 * passed around and run later as a Runnable.
 */
package com.sybelio.studycraft.activity.faqs;

import android.graphics.Bitmap;

class ApplyBitmapRunnable implements Runnable {

	final CropImageActivity activity;
	final Bitmap bitmap;

	ApplyBitmapRunnable(final CropImageActivity activity, final Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		CropImageActivity.applyBitmap(activity, bitmap);
	}

}
