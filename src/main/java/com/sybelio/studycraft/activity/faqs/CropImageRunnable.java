/*
 * Gets the bitmap to show, decoded when a decoder is set and otherwise the current one. It hands
 * that bitmap to the UI handler, then runs afterUpdate.
 */
package com.sybelio.studycraft.activity.faqs;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropImageRunnable implements Runnable {
	final CropImageActivity activity;

	CropImageRunnable(final CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CountDownLatch latch = new CountDownLatch(1);

		Bitmap b = null;
		if (activity.decoder != null) {
			b = activity.decoder.decodeBitmap(-1,
					1048576);
		} else {
			b = activity.currentBitmap;
		}
		activity.handler.post(new CropImageUiRunnable(this,b,latch));

		try {
			// Waits for CropImageUiRunnable to count down, so running this on the handler's own
			// thread would never return.
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		activity.afterUpdate.run();
	}

}
