/*
 * Draws a standard ProgressBar turned a quarter turn so it fills from bottom to top. Measuring,
 * size changes and drawing all swap width and height, so the base class always works in its own
 * horizontal frame.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

	public VerticalProgressBar(Context context) {
		super(context);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Width and height are swapped because the bar is drawn rotated by 90 degrees
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped and then swaps the results back, so a tall slot gives
		// the bar a long horizontal track.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// After rotating -90 and shifting left by the height, the base's x from 0 to height maps
		// to screen y from height to 0, so progress grows upward.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);

		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Hands the base the swapped size so its drawable bounds match the rotated drawing frame.
		super.onSizeChanged(h, w, oldw, oldh);
	}

}
