/*
 * Draws one white anti-aliased dot, shifted from the view's centre by a third of pointSize
 * according to a position code of 1, 2 or 3. onSizeChanged records the centre and onDraw reads it,
 * and the Paint is built once in every constructor. The two framework constructors leave pointSize
 * and pointPosition at 0, and position 0 matches no case in onDraw, so those instances draw
 * nothing.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class SelfStudyAnimPointView  extends View {
	
	private Paint paint;
	
	private int pointSize;
	private int pointX;
	private int pointY;
	private Context context;
	private int pointPosition;
	private static final String TAG = "MyPointView";
	
	public SelfStudyAnimPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// 初始化Paint
		initPaint();;
		
	}
	
	private void initPaint()
	{
		this.paint = new Paint();

		this.paint.setColor(this.context.getResources().getColor(R.color.white));
		// drawPoint renders with the stroke width, so this sets the dot's size in pixels.
		this.paint.setStrokeWidth(8);
		this.paint.setTextSize(StringUtils.dipToPx(this.context, 12));
		this.paint.setAntiAlias(true);
	}

	public SelfStudyAnimPointView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}
	
	public SelfStudyAnimPointView(Context context, int pointSize, int pointPosition) {
		super(context);
		this.context = context;
		// pointSize arrives in dp and is stored in pixels, so the offsets in onDraw are pixel
		// values.
		this.pointSize = StringUtils.dipToPx(context, pointSize);
		this.pointPosition = pointPosition;
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		Log.i(TAG, "OnDraw");
		
		// Example: pointSize 30 px and centre (50,50) give (40,60) for position 1, (50,60) for 2
		// and (60,60) for 3. Any other code draws nothing.
		switch (this.pointPosition) {
		case 1:
			canvas.drawPoint(this.pointX - this.pointSize / 3, this.pointY + this.pointSize / 3, this.paint);
			break;
		case 2:
			canvas.drawPoint(this.pointX, this.pointY + this.pointSize / 3, this.paint);
			break;
		case 3:
			canvas.drawPoint(this.pointX + this.pointSize / 3, this.pointY + this.pointSize / 3, this.paint);
			break;
		}
		
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		Log.i(TAG, "onSizeChanged " + w / 2 + " " + h / 2);
		
		// The centre comes from the new size. Before the first size change both coordinates are 0.
		this.pointX = w / 2;
    	this.pointY = h / 2;
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	
}
