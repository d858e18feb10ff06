/*
 * Drawable that draws a bitmap scaled by one factor and shifted by a translation kept within
 * computed limits. updateBounds derives those limits from the drawable bounds and the scaled
 * bitmap size: an image smaller than the bounds is centered, and a larger one can pan until its
 * edge meets the view edge. setFocus records a screen point and the bitmap point under it.
 * setScale then rescales and re-translates so that bitmap point stays under the screen point,
 * within the limits. All methods share the scale, focus and ImageBounds state.
 */
package com.sybelio.studycraft.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class ZoomDrawable extends Drawable {

	/**
	 * Shared by all instances; the anti-alias, dither and bitmap-filter flags smooth scaled
	 * output.
	 */
	private static final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

	private Bitmap bitmap;
	private ImageBounds bounds;
	private float scale;
	private PointF focus;
	private PointF bitmapFocus;
	private boolean paintDisabled;

	public ZoomDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.scale = 1.0F;
		this.paintDisabled = false;
		this.focus = new PointF();
		this.bitmapFocus = new PointF();
		this.bounds = new ImageBounds();
	}

	@Override
	public synchronized void draw(Canvas canvas) {
		if (null == bitmap || bitmap.isRecycled()) {
			return;
		}
		// The matrix scales first and then translates, so translateX and translateY place the
		// scaled image's top-left corner in bounds coordinates.
		Matrix matrix = new Matrix();
		matrix.preScale(scale, scale);
		matrix.postTranslate(bounds.translateX, bounds.translateY);
		int count = canvas.save();
		Paint paint = paintDisabled ? null : defaultPaint;
		canvas.drawBitmap(bitmap, matrix, paint);
		canvas.restoreToCount(count);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public int getIntrinsicWidth() {
		// Reports the scaled size, so the value changes with setScale; it is 0 without a bitmap.
		return null == bitmap ? 0 : (int) (bitmap.getWidth() * scale);
	}

	@Override
	public int getIntrinsicHeight() {
		return null == bitmap ? 0 : (int) (bitmap.getHeight() * scale);
	}

	/**
	 * Each bounds change recomputes the pan limits and resets the translation.
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		if (null != bitmap) {
			updateBounds(bitmap, bounds);
		}
	}

	/**
	 * Example: bounds 1000 wide and a bitmap 400 wide at scale 1.5 give diff 400, so min and max
	 * are both 200 and the image is centered at x 200. At scale 3, diff is -200, so x may range
	 * from -200 to 0.
	 */
	private void updateBounds(Bitmap bitmap, ImageBounds imageBounds) {
		PointF diff = new PointF();
		PointF translate = new PointF();
		PointF max = new PointF();
		PointF min = new PointF();
		if (null != bitmap) {
			diff.x = getBounds().width() - bitmap.getWidth() * scale;
			diff.y = getBounds().height() - bitmap.getHeight() * scale;
		} else {
			diff.set(0, 0);
		}
		if (diff.x > 0) {
			min.x = max.x = diff.x / 2;
		} else {
			max.x = Math.max(0, diff.x);
			min.x = Math.min(0, diff.x);
		}
		if (diff.y > 0) {
			min.y = max.y = diff.y / 2;
		} else {
			max.y = Math.max(0, diff.y);
			min.y = Math.min(0, diff.y);
		}
		// Clamps 0 into the range from min to max: a smaller image gets its centering offset, and
		// a larger one starts at its left or top edge.
		translate.x = Math.max(min.x, Math.min(max.x, 0));
		translate.y = Math.max(min.y, Math.min(max.y, 0));
		imageBounds.translateX = translate.x;
		imageBounds.translateY = translate.y;
		imageBounds.minX = min.x;
		imageBounds.minY = min.y;
		imageBounds.maxX = max.x;
		imageBounds.maxY = max.y;
	}

	/**
	 * Ignored without a bitmap. updateBounds resets the translation, which is then rebuilt from
	 * the focus. Example: focus x 300 over bitmap x 100 at new scale 2 gives tx 300 - 200 = 100,
	 * before clamping.
	 */
	public void setScale(float scale) {
		if (null != bitmap) {
			this.scale = scale;
			updateBounds(bitmap, bounds);
			float tx = focus.x - bitmapFocus.x * this.scale;
			float ty = focus.y - bitmapFocus.y * this.scale;
			setTranslation(tx, ty);
		}
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Maps the screen point to unscaled bitmap coordinates with the current translation and scale,
	 * so call it before setScale. Example: focus 300, translateX 100 and scale 2 give bitmap x
	 * 100.
	 */
	public void setFocus(float x, float y) {
		focus.set(x, y);
		bitmapFocus.set((focus.x - bounds.translateX) / scale,
				(focus.y - getTranslateY()) / scale);
	}

	public float getTranslateX() {
		return bounds.translateX;
	}

	public float getTranslateY() {
		return bounds.translateY;
	}

	/**
	 * Clamps to the limits from the last updateBounds, so panning stops where the image edge meets
	 * the allowed range.
	 */
	public void setTranslation(float tx, float ty) {
		tx = Math.max(bounds.minX, Math.min(bounds.maxX, tx));
		ty = Math.max(bounds.minY, Math.min(bounds.maxY, ty));
		bounds.translateX = tx;
		bounds.translateY = ty;
	}

	public void setPaintDisabled(boolean disabled) {
		paintDisabled = disabled;
	}
	
	public float getMaxX() {
		return bounds.maxX;
	}
	
	public float getMaxY() {
		return bounds.maxY;
	}

	public float getMinX() {
		return bounds.minX;
	}

	public float getMinY() {
		return bounds.minY;
	}

	/**
	 * Holds the pan limits and current translation in drawable coordinates, written by
	 * updateBounds and setTranslation.
	 */
	static class ImageBounds {
		float reservedX;
		float reservedY;
		float reservedWidth;
		float reservedHeight;
		float minX;
		float maxX;
		float minY;
		float maxY;
		float translateX;
		float translateY;
	}

}
