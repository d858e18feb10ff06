/*
 * ImageView that draws a diamond filled from the bottom up in proportion to a progress value. Each
 * onDraw call clips an offscreen bitmap to the diamond, paints the filled band and copies the
 * bitmap over the image; a negative progress draws only the image.
 */
package com.yr.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageView;

public class DiamondProgressView extends ImageView {

	/**
	 * Starts at -1, so nothing is overlaid until setProgress is called.
	 */
	private float progress = -1f;
	private Handler handler = new ProgressHandler(this);

	public DiamondProgressView(Context context) {
		super(context);

	}

	public void setProgress(float progress) {
		if (progress < 0) {
			this.progress = 0;
		}
		if (progress > 1) {
			this.progress = 1;
		}

		this.progress = progress;
		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing is skipped for negative progress and for a view not yet laid out (zero width or
		// height).
		if (progress >= 0) {
			int x = this.getWidth();
			int y = this.getHeight();
			if (x > 0 && y > 0) {
				Bitmap bmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
				Canvas bmpCanvas = new Canvas(bmp);

				Paint paint = new Paint();
				paint.setARGB(255, 110, 197, 204);

				Path path = new Path();

				// The diamond's corners are the midpoints of the top, right, bottom and left
				// edges.
				path.moveTo(x / 2.0f, 0);
				path.lineTo(x, y / 2.0f);
				path.lineTo(x / 2.0f, y);
				path.lineTo(0, y / 2.0f);

				bmpCanvas.clipPath(path);

				// The band starts at height × (1 − progress). For example, height 100 and progress
				// 0.25 give a top of 75, which fills the bottom quarter of the diamond.
				bmpCanvas.drawRect(new Rect(0,
						(int) (this.getHeight() * (1 - progress)), x, y), paint);

				canvas.drawBitmap(bmp, 0, 0, null);
				

			}
		}
	}

}
