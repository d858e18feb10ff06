/*
 * Pairs a bitmap with a rotation in degrees and builds a Matrix that turns the bitmap about its
 * centre, then shifts it so the turned image starts at the origin. Sideways rotations swap the
 * reported width and height.
 */
package com.sybelio.studycraft.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {

	public static final String TAG = "RotateBitmap";
	private Bitmap bitmap;
	private int rotation;

	public RotateBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public RotateBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		this.rotation = rotation % 360;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Matrix getMatrix() {
		Matrix matrix = new Matrix();

		if (this.rotation != 0) {
			int cx = bitmap.getWidth() / 2;
			int cy = bitmap.getHeight() / 2;
			matrix.preTranslate(-cx, -cy);
			matrix.postRotate(this.rotation);
			// Example: 200x100 at 90 degrees moves centre (100,50) to the origin, rotates, then
			// shifts by (50,100) into a 100x200 box.
			matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
		}
		return matrix;
	}

	public boolean isSideways() {
		// Any odd multiple of 90 counts, so 270 gives 3 and is sideways; 45 gives 0 and is not.
		return (rotation / 90) % 2 != 0;
	}

	public int getRotatedHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getRotatedWidth() {
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
