/*
 * Draws a ring with optional bold centre text and up to two progress arcs, using fields set from
 * XML attributes or setters. onDraw paints the background circle first, then the text, then the
 * primary arc, then the secondary arc, so the secondary arc covers the primary one where they
 * overlap. drawStyle chooses between outlined arcs and filled wedges. The setters only store
 * values and do not call invalidate, so callers must request a redraw themselves.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class CircleProgressBar extends View {

	/**
	 * One paint is reused for every shape; each step sets the style, width and color it needs
	 * before drawing.
	 */
	private Paint paint = new Paint();
	/**
	 * One bounding box is reused for both arcs, so drawing allocates no rectangle.
	 */
	private RectF arcRect = new RectF();
	private int progress;
	private int primaryColor;
	private int progressColor;
	private int secondaryColor;
	private int maxProgress;
	private int secondaryProgress;
	private float startAngle;
	private float strokeWidth;
	private String centerText;
	private float textSize;
	private int textColor;
	private static final int DEFAULT_MAX = 100;
	private static final int DEFAULT_PROGRESS_MIN = 0;
	private static final int DEFAULT_PROGRESS = 0;
	private static final int DEFAULT_PRIMARY_COLOR = Color.RED;
	private static final int DEFAULT_SECONDARY_COLOR = Color.YELLOW;
	private static final int DEFAULT_TEXT_COLOR = Color.YELLOW;
	private int drawStyle;
	public static final int STYLE_STROKE=0;
	public static final int STYLE_FILL=1;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by their index within the CircleProgressBar styleable, and the array
		// is recycled once every value has been copied into a field.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);
		maxProgress = typedArray.getInteger(2,  DEFAULT_MAX);
		secondaryProgress = typedArray.getInteger(1, DEFAULT_PROGRESS_MIN);
		progress = typedArray.getInteger(0,  DEFAULT_PROGRESS);
		
		primaryColor = typedArray.getColor(3, DEFAULT_PRIMARY_COLOR);
		progressColor = typedArray.getColor(4, DEFAULT_SECONDARY_COLOR);
		secondaryColor = typedArray.getColor(5, DEFAULT_SECONDARY_COLOR);
		// The default stroke width and text size are raw pixels, not dp.
		strokeWidth = typedArray.getDimension(9, 5);

		textColor = typedArray.getInteger(7, Color.BLACK);
		textSize = typedArray.getDimension(6, 20);
		drawStyle = typedArray.getInt(12, STYLE_STROKE);
		centerText = typedArray.getString(10);
		startAngle = typedArray.getFloat(11, -90);

		typedArray.recycle();
	}

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int radius;
		int centreX, centreY;
		// 圆 中心x
		centreX = this.getWidth() / 2;
		// 圆 中心y
		centreY = this.getWidth() / 2;
		// 半径
		radius = (int) (centreX - strokeWidth / 2);
		// 总进度圆
		paint.setColor(primaryColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centreX, centreY, radius, paint);

		if (!StringUtils.isEmpty(centerText)) {
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
			float textWidth = paint.measureText(centerText);
		    
			float x = centreX - textWidth/2.0f;
			// The text is centred horizontally by its measured width, and its baseline sits below
			// the centre by the font's bottom metric.
			int y = centreY + fontMetricsInt.bottom;
			canvas.drawText(centerText, x, y, paint);
		}
		// 当前进度圆
		if (progress > 0) {

			paint.setStrokeWidth(strokeWidth);
			paint.setColor(progressColor);
			
			paint.setAntiAlias(true);

			arcRect.set(centreX - radius, centreY - radius, centreX + radius,
					centreY + radius);
			switch(drawStyle){
			case STYLE_STROKE:
				paint.setStyle(Paint.Style.STROKE);
				// The sweep uses integer division: progress 25 of 100 gives 90 degrees, while 1 of
				// 400 gives 0. maxProgress must not be zero while progress is positive. This arc
				// always starts at -90, the top, whatever startAngle is.
				canvas.drawArc(arcRect, -90, 360 * progress / maxProgress,
						false, paint);
				break;
			case STYLE_FILL:
				// FILL_AND_STROKE with useCenter set to true draws a pie wedge to the centre.
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				if(progress!=0){
					canvas.drawArc(arcRect, -90, 360 * progress / maxProgress,
							true, paint);
				}
				break;
			}
		
		}

		if (secondaryProgress > 0) {

			arcRect.set(centreX - radius, centreY - radius, centreX + radius,
					centreY + radius);
			paint.setColor(secondaryColor);
			paint.setAntiAlias(true);
			switch(drawStyle){
			case STYLE_STROKE:
				paint.setStyle(Paint.Style.STROKE);
				// The secondary arc starts at startAngle, which defaults to -90, and uses the same
				// integer sweep.
				canvas.drawArc(arcRect, startAngle, 360 * secondaryProgress
						/ maxProgress, false, paint);
				break;
			case STYLE_FILL:
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				if(secondaryProgress!=0){
				canvas.drawArc(arcRect, startAngle, 360 * secondaryProgress
						/ maxProgress, true, paint);}
				break;
			}
		}
	}

	public void setProgressColor(int color) {
		progressColor = color;
	}

	public void setPrimaryColor(int color) {
		primaryColor = color;
	}

	public void setSecondaryColor(int color) {
		secondaryColor = color;
	}

	public void setTextSize(float size) {
		// Sizes of zero or less are ignored.
		if (size > 0) {
			textSize = size;
		}
	}

	public void setTextColor(int color) {
		// A value of -1 leaves the color unchanged; as an ARGB int, -1 is opaque white.
		if (color != -1) {
			textColor = color;
		}
	}

	public void setMaxProgress(int max) {
		// Changing the maximum also resets progress to 0 but keeps secondaryProgress.
		maxProgress = max;
		progress = 0;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setCenterText(String text) {
		this.centerText = text;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSecondaryProgress(int progress) {
		this.secondaryProgress = progress;
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public void setLabel(String text) {
		setCenterText(text);
	}
}
