/*
 * Paints the scanning overlay over a camera preview on every draw, using the framing rectangle
 * from the CameraManager singleton. It shades the four areas around the frame, draws corner
 * brackets, moves a laser line one step and centres a hint text below the frame. It then
 * invalidates the frame region so the next draw follows with no timer. Setting a result bitmap
 * switches the shade to the result color, and clearing it switches back.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.CameraManager;
import com.sybelio.util.StringUtils;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside
 * it, as well as the scan line animation.
 * 
 */
public final class ViewfinderView extends View {

	private static final int[] scannerAlphas = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private static final long animationDelay = 0L;
	private static final int scanStep = 5;
	private static final int scanPadding = 5;
	private static final int frameInset = 6;
	private static final int maxAlpha = 255;

	private final Paint framePaint;
	private final Paint textPaint;

	private final int maskColor;
	private final int resultColor;
	private final int laserColor;
	private final int cornerColor;
	private final int accentColor;

	private int alphaIndex;
	/**
	 * Y of the laser line's centre in view pixels; set to frame.top on the first draw that has a
	 * frame.
	 */
	private int scanLineY;
	/**
	 * Marks that scanLineY has been set, so later draws only advance it.
	 */
	boolean scanStarted;

	private Collection<ResultPoint> possibleResults;
	private Collection<ResultPoint> lastResults;
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		framePaint = new Paint();
		framePaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#80ffffff"));
		float textSize = StringUtils.dipToPx(context, 15.0F);
		textPaint.setTextSize(textSize);

		Resources resources = getResources();

		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		cornerColor = Color.parseColor("#2ba6fd");
		laserColor = Color.parseColor("#2ba6fd");
		accentColor = Color.parseColor("#2ba6fd");
		alphaIndex = 0;
		possibleResults = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Points from addPossibleResult collect in a fresh set between draws, and the previous set
		// moves to lastResults.
		lastResults = possibleResults;
		possibleResults = new HashSet<ResultPoint>(5);
		Rect frame = CameraManager.getInstance().getFramingRect();
		// With no framing rectangle, nothing is drawn and no invalidate is issued, so the
		// animation stops until something else redraws the view.
		if (frame == null) {
			return;
		}

		// 初始位置
		if (!scanStarted) {
			scanStarted = true;
			scanLineY = frame.top;
		}
		// 画扫描框外的阴影部分
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		if (resultBitmap != null) {
			// Result color while a result bitmap is set
			framePaint.setColor(resultColor);
		} else {

			framePaint.setColor(maskColor);
		}

		// Four bands cover the view outside the frame: full-width top and bottom, plus left and
		// right strips. The +1 takes the shade past frame.bottom and frame.right so the frame's
		// last row and column stay clear.
		canvas.drawRect(0, 0, width, frame.top, framePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, framePaint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, framePaint);
		canvas.drawRect(0, frame.bottom + 1, width, height, framePaint);



		// 四个角

		framePaint.setColor(cornerColor);
		// Each corner gets a 50 px horizontal bar and a 50 px vertical bar, each 4 px thick; the
		// right and bottom bars are shifted by 1 px to line up with the mask edges.
		canvas.drawRect(frame.left, frame.top, frame.left + 50, frame.top + 4, framePaint);
		canvas.drawRect(frame.right - 50, frame.top, frame.right, frame.top + 4, framePaint);
		canvas.drawRect(frame.left, frame.top, frame.left + 4, frame.top + 50, framePaint);
		canvas.drawRect(frame.left, frame.bottom - 50, frame.left + 4, frame.bottom, framePaint);

		canvas.drawRect(frame.right - 4 + 1, frame.top, frame.right + 1, frame.top + 50, framePaint);
		canvas.drawRect(frame.right - 4 + 1, frame.bottom - 50, frame.right + 1, frame.bottom, framePaint);

		canvas.drawRect(frame.left, frame.bottom - 4 + 1, frame.left + 50, frame.bottom + 1, framePaint);
		canvas.drawRect(frame.right - 50, frame.bottom - 4 + 1, frame.right, frame.bottom + 1, framePaint);

		// 扫描线效果

		framePaint.setColor(laserColor);
		alphaIndex = (alphaIndex + 1) % scannerAlphas.length;
		// Moves 5 px per draw and wraps; with a frame from y 100 to 400, the line reaches 400
		// after 60 draws and jumps back to 100.
		scanLineY += scanStep;
		if (scanLineY >= frame.bottom) {
			scanLineY = frame.top;
		}
		// Draws the line as a 6 px high band, inset 5 px from both sides of the frame.
		canvas.drawRect(frame.left + scanPadding, scanLineY - 3, frame.right - scanPadding, scanLineY + 3, framePaint);

		// 文字
		String str = "将二维码放入框内";
		// Centres the hint text horizontally and puts its baseline one sixth of the frame height
		// below the frame; a 300 px frame puts it 50 px below.
		canvas.drawText(str, (canvas.getWidth() - (int) textPaint.measureText(str)) / 2, frame.bottom
				+ (frame.bottom - frame.top) / 6, textPaint);

		// Redrawing only the frame region keeps the laser moving on every frame without repainting
		// the whole view each time.
		invalidate(frame.left, frame.top, frame.right, frame.bottom);
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		// Invalidates the whole view so the outside shade is repainted in the mask color, which
		// the frame-only invalidate in onDraw does not cover.
		invalidate();
	}

	/**
	 * Sets the result bitmap; while it is set, the area outside the frame is drawn in the result color.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void setResultBitmap(Bitmap barcode) {
		this.resultBitmap = barcode;
		invalidate();
	}

	/**
	 * Adds to the set for the current frame; the next onDraw moves that set into lastResults.
	 */
	public void addPossibleResult(ResultPoint point) {
		possibleResults.add(point);
	}

}
