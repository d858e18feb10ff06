/*
 * Draws one label per subject at evenly spaced points on a circle of the current radius around the
 * view centre, and turns a short tap near a label into a Handler message carrying that subject's
 * id and course flag. The constructor fixes the subject list and the angle offset. init allocates
 * one Point per subject and the text paint, and onSizeChanged records the centre. onDraw
 * recomputes every point before drawing, so the points that onTouchEvent hit-tests are those of
 * the last frame. Radius is an animatable property through getRadius and setRadius.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfStudyAnimTextView extends View {
	/**********************
	 * 私有成员变量
	 **********************/
	private static final int FULL_CIRCLE_DEGREES = 360;// 圆周的度数

	/**********************
	 * 操作属性相关的变量
	 **********************/
	private List<SelfstudyIndexResponse.SelfstudySubject> subjects = new ArrayList<SelfstudyIndexResponse.SelfstudySubject>();
	private int centerX;// 视图区域中心点的x坐标
	private int centerY;// 视图区域中心点的Y坐标
	private Context context;
	private float radius;// 每个顶点距中心点的长度
	private Point[] subjectPoints;// 顶点坐标集合

	/**********************
	 * 绘制相关的变量
	 **********************/
	private Paint textPaint;// 文字画笔
	/**
	 * Degrees added to every label angle: 45 for four subjects, 90 for six and 0 otherwise. This
	 * is the same rule SelfStudyShapeView uses for its vertex count, so labels line up with the
	 * polygon's vertices.
	 */
	private int angleOffset = 0;
	/**
	 * Touch-down position in view pixels, truncated to int, kept until ACTION_UP to tell a tap
	 * from a drag.
	 */
	private int downX, downY;
	private Handler handler;

	/**
	 * subjects must be non-null because its size is read at once. It fixes the label count for the
	 * life of the view, since init sizes subjectPoints from it only here.
	 */
	public SelfStudyAnimTextView(Context context, float radius, boolean opaque, List<SelfstudyIndexResponse.SelfstudySubject> subjects, boolean isOpen, Handler handler) {
		super(context);
		this.context = context;
		this.subjects = subjects;
		if (subjects.size() == 4) {
			angleOffset = 45;
		}
		if (subjects.size() == 6) {
			angleOffset = 90;
		}
		this.radius = radius;
		this.handler = handler;
		init();
	}

	/**
	 * The subject list stays empty, so init allocates no points, onDraw draws nothing and taps
	 * match no label.
	 */
	public SelfStudyAnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		// A tap is an up within 15dp of the down point on both axes; any larger move on either
		// axis sends nothing.
		case MotionEvent.ACTION_UP:
			// 移动距离很小时视为点击
			if (Math.abs(event.getX() - downX) < StringUtils.dipToPx(context, 15.0f) && Math.abs(event.getY() - downY) < StringUtils.dipToPx(context, 15.0f)) {
				// 点击位置靠近某个科目文字时，通知外部处理
				for (int i = 0; i < subjects.size(); i++) {
					// The hit area is a 40dp square around each anchor. The loop does not stop at
					// the first match, so overlapping squares send one message per matching
					// subject.
					if (Math.abs(event.getX() - subjectPoints[i].x) < StringUtils.dipToPx(context, 20.0f) && Math.abs(event.getY() - subjectPoints[i].y) < StringUtils.dipToPx(context, 20.0f)) {
						// what = 1 and the Bundle keys subjectId (a String) and subjectIsCourse
						// (an int) are what the receiving Handler reads.
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("subjectId", String.valueOf(subjects.get(i).getSubjectId()));
						bundle.putInt("subjectIsCourse", subjects.get(i).getIsCourse());
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			}
			break;
		default:
			break;
		}
		// Returning true for every action, including ACTION_DOWN, keeps the gesture with this view
		// so that ACTION_UP arrives here.
		return true;
	}

	// 判断两点的移动距离都不超过10，且间隔时间不少于TIME
	static boolean isQuickTap(float x1, float y1, float x2, float y2, long t1, long t2, long TIME) {
		float dx, dy;
		long dt;
		dx = Math.abs(x2 - x1);
		dy = Math.abs(y2 - y1);
		dt = t2 - t1;
		// Example: a move from (0,0) to (6,9) with t1=100, t2=400 and TIME=300 gives true; dx=11,
		// or t2=350, gives false.
		if (dx <= 10 && dy <= 10 && dt >= TIME) {
			return true;
		}
		return false;
	}

	/*********************
	 * 对外提供的成员方法
	 *********************/
	public float getRadius() {
		return radius;
	}

	/**
	 * Each animator step lands here, and invalidate redraws the labels at the new radius.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	/*********************
	 * 初始化
	 **********************/
	private void init() {
		// onDraw and onTouchEvent index this array by subject position, so the subject list must
		// keep its size.
		subjectPoints = new Point[subjects.size()];
		for (int i = 0; i < subjects.size(); i++) { // 初始化各顶点的坐标
			subjectPoints[i] = new Point();
		}

		textPaint = new Paint();
		textPaint.setColor(context.getResources().getColor(R.color.white));
		textPaint.setTextSize(StringUtils.dipToPx(context, 18.0f));
		textPaint.setAntiAlias(true); // 设置画笔为抗锯齿
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Integer centre of the view. Before the first layout both stay 0, so points are placed
		// around the top-left corner.
		centerX = w / 2;
		centerY = h / 2;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/*********************
	 * 绘制相关的方法
	 **********************/
	@Override
	protected void onDraw(Canvas canvas) {
		int i;
		for (i = 0; i < subjects.size(); i++) { // 计算各顶点的坐标
			// The angle is 360 / n * i + angleOffset degrees, with integer division, so seven
			// subjects step by 51, not 51.43. With four subjects, label 0 sits at 45°: x = cx +
			// 0.707r and y = cy - 0.707r, up and right. Angles run clockwise on screen because y
			// grows downward.
			subjectPoints[i].x = centerX
					+ (int) (radius * Math.sin(Math.toRadians(FULL_CIRCLE_DEGREES / subjects.size() * i + angleOffset)));
			subjectPoints[i].y = centerY
					- (int) (radius * Math.cos(Math.toRadians(FULL_CIRCLE_DEGREES / subjects.size() * i + angleOffset)));
		}

		for (i = 0; i < subjects.size(); i++) { // 在各顶点位置绘制图形的文字标识
			// Text comes from the shared SUBJECT_NAMES table, keyed by the id as a string. An id
			// without an entry draws nothing, but its point is still computed and can still be
			// tapped.
			String text = SelfStudyAnimatorRelativeLayout.SUBJECT_NAMES.get(String.valueOf(subjects.get(i).getSubjectId()));
			if (text == null) {
				continue;
			}
			// x moves left by 9dp per character, so the text is roughly centred on its point; a
			// two-character name shifts by twice that step. y moves down 9dp, which puts the
			// baseline below the point.
			canvas.drawText(
					SelfStudyAnimatorRelativeLayout.SUBJECT_NAMES.get(String.valueOf(subjects.get(i).getSubjectId())), 
					subjectPoints[i].x - text.length()* StringUtils.dipToPx(context, 9.0f),
					subjectPoints[i].y + StringUtils.dipToPx(context, 9.0f), textPaint);
		}
		super.onDraw(canvas);
	}
}
