/*
 * Draws a filled circle with a large centred value and a smaller 正确率 caption below it, both sized
 * from the view width. onMeasure takes the sizes straight from the measure specs, and onDraw
 * derives the radius, text sizes and positions from them. setText stores the value and triggers a
 * redraw.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sybelio.studycraft.R;

public class CircleView extends View {
	private Paint circlePaint;
	private Paint textPaint;
	private int viewWidth;
	private int viewHeight;
	private String text = "";
	private Context context;

	public CircleView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	private void initPaints() {
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(context.getResources().getColor(R.color.white));
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#22a86c"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever the mode, so wrap_content takes all the space offered.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the height; for example, 200 by 200 gives radius 100, 66px value text
		// and a 25px caption whose baseline is 66px below the centre.
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 2,
				circlePaint);
		textPaint.setTextSize(viewWidth / 3);
		textPaint.setColor(Color.parseColor("#22a86c"));
		// Each string's bounds are measured so it is centred horizontally; the value's baseline
		// sits half its height below the centre.
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, viewWidth / 2 - bounds.width() / 2, viewHeight / 2
				+ bounds.height() / 2, textPaint);
		textPaint.setTextSize(viewWidth / 8);
		textPaint.setColor(Color.parseColor("#dddddd"));
		textPaint.getTextBounds("正确率", 0, "正确率".length(), bounds);
		canvas.drawText("正确率", viewWidth / 2 - bounds.width() / 2, viewHeight / 2
				+ viewWidth / 3, textPaint);
		super.onDraw(canvas);
	}

	public void setText(String text) {
		// Null is stored as an empty string, so getTextBounds and drawText always receive a
		// non-null string.
		if (text == null) {
			text = "";
		}
		this.text = text;
		invalidate();
	}
}
