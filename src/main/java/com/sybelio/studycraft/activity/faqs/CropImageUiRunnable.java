/*
 * UI half of CropImageRunnable. It swaps in a new non-null bitmap and recycles the old one only
 * after the view holds the new one. It adjusts the position of an image at scale 1, and it always
 * releases the latch the worker waits on.
 */
package com.sybelio.studycraft.activity.faqs;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropImageUiRunnable implements Runnable {
	final CropImageRunnable owner;
	final Bitmap bitmap;
	final CountDownLatch latch;

	CropImageUiRunnable(final CropImageRunnable owner, final Bitmap bitmap,
			final CountDownLatch latch) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.latch = latch;
	}

	@Override
	public void run() {
		if (bitmap != owner.activity.currentBitmap && bitmap != null) {
			owner.activity.cropImageView.replaceBitmap(bitmap, true);
			owner.activity.currentBitmap.recycle();
			owner.activity.currentBitmap = bitmap;
		}

		if (owner.activity.cropImageView.getScale() == 1f) {
			owner.activity.cropImageView.adjustPosition(true, true);
		}
		latch.countDown();
	}
}
