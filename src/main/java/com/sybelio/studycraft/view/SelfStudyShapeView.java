/*
 * Draws one closed polygon centred in the view. It is either a regular shape of animatable radius,
 * used for the loading circles and rings, or, when built with a subject list, a chart whose vertex
 * distances come from per-subject values set by animators. Each constructor fixes the vertex count
 * and rotation. init allocates the paints, the path and the vertex points, and onSizeChanged
 * records the centre. onDraw picks colours by mode, computes the vertices, fills and strokes the
 * path, then resets it for the next frame. Every setter invalidates, so the next frame uses the
 * new value.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfStudyShapeView extends View {
	/*********************
	 * 常量
	 ********************/
	private static final int FULL_CIRCLE_DEGREES = 360;// 圆周的度数

	/*******************
	 * 颜色表
	 ******************/
	private String[] fillColors = new String[] { "#366454", "#30795b", "#2c8760", "#299164", "#279866" };
	private String[] strokeColors = new String[] { "#48BE40", "#39A931", "#37A12F", "#35992D", "#33922B" };
	
	/*******************
	 * 操作属性相关的变量
	 ******************/
	private boolean analyzing;// 是否正在分析中
	private Context context;
	private float radius;// 图形中心点到边界点的长度
	private List<SelfstudyIndexResponse.SelfstudySubject> subjects = new ArrayList<SelfstudyIndexResponse.SelfstudySubject>();// 各科目的数据
	/**
	 * Fixes the size of vertexPoints in init. The subject constructor needs it equal to
	 * subjects.size(), because onDraw reads subjects.get(i) for every vertex.
	 */
	private int vertexCount = 5;// 设置当前图形的边界点（顶点）的数目
	private int centerX;// 视图区域中心点的x坐标
	private int centerY;// 视图区域中心点的Y坐标
	private Point[] vertexPoints;// 存放边界点坐标的集合

	/*******************
	 * 绘制相关的变量
	 ******************/
	private Paint textPaint;// 文字画笔
	private Paint fillPaint;// 画顶点小圆点的画笔
	private Path outlinePath;// 绘制多边形轮廓用到的路径
	private Paint fillPaintOutline;// 填充图形用到的画笔
	private Paint strokePaint;// 绘制多边形边框线的画笔

	/*******************
	 * 动画相关的变量
	 ******************/
	private int chiValue = -10000;
	private int cheValue = -10000;
	private int phyValue = -10000;
	private int mathValue = -10000;
	private int engValue = -10000;
	private int orgValue = -10000;
	private int hisValue = -10000;
	private int geoValue = -10000;
	private int polValue = -10000;
	/**
	 * Subtracted from every bar length, so a negative value pushes all subject vertices outward.
	 */
	private int changeOffset;

	/*******************
	 * 其他属性
	 ******************/
	private int rotationOffset = 0;// 旋转角度偏移量
	private int colorIndex;// 选择的颜色
	
	private boolean hollow = false;// 是否中空

	/*******************
	 * 构造函数
	 ******************/
	public SelfStudyShapeView(Context context, float radius, boolean opaque, int vertexCount, boolean hollow) {
		super(context);
		this.context = context;
		this.vertexCount = vertexCount;
		this.hollow = hollow;
		if (vertexCount == 4) {
			rotationOffset = 45;
		}
		if (vertexCount == 6) {
			rotationOffset = 90;
		}
		this.radius = StringUtils.dipToPx(context, radius);
		this.analyzing = opaque;

		init();
	}

	/**
	 * mIndex indexes fillColors when the shape is drawn without subjects and outside analyzing
	 * mode, so it must be between 0 and 4.
	 */
	public SelfStudyShapeView(Context context, float radius, boolean opaque, int vertexCount, boolean hollow, int mIndex) {
		super(context);
		this.context = context;
		this.vertexCount = vertexCount;
		this.hollow = hollow;
		if (vertexCount == 4) {
			rotationOffset = 45;
		}
		if (vertexCount == 6) {
			rotationOffset = 90;
		}
		this.colorIndex = mIndex;
		this.radius = StringUtils.dipToPx(context, radius);
		this.analyzing = opaque;

		init();
	}

	/**
	 * Keeps vertexCount 5 and radius 0, so the polygon collapses to the centre.
	 */
	public SelfStudyShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		init();
	}

	/**
	 * radius stays 0 and analyzing stays false, so onDraw always takes the subject branch.
	 */
	public SelfStudyShapeView(Context context, List<SelfstudyIndexResponse.SelfstudySubject> subjects, int vertexCount) {
		super(context);
		this.context = context;
		this.vertexCount = vertexCount;
		if (vertexCount == 4) {
			rotationOffset = 45;
		}
		if (vertexCount == 6) {
			rotationOffset = 90;
		}
		this.subjects = subjects;
		init();
	}

	/*******************
	 * 对外提供的成员方法
	 ******************/
	public int getChange() {
		return changeOffset;
	}

	/**
	 * invalidate only schedules a redraw, so the new offset is already set by the time onDraw
	 * runs.
	 */
	public void setChange(int offset) {
		invalidate();
		changeOffset = offset;
	}

	public int getChi() {
		return chiValue;
	}

	/**
	 * These setter names match the property names that SelfStudyAnimatorRelativeLayout builds
	 * ("chi", "math" and so on).
	 */
	public void setChi(int textValue) {
		this.chiValue = textValue;
		invalidate();
	}

	public int getChe() {
		return cheValue;
	}

	public void setChe(int textValue) {
		this.cheValue = textValue;
		invalidate();
	}

	public int getPhy() {
		return phyValue;
	}

	public void setPhy(int textValue) {
		this.phyValue = textValue;
		invalidate();
	}

	public int getMath() {
		return mathValue;
	}

	public void setMath(int textValue) {
		this.mathValue = textValue;
		invalidate();
	}

	public int getEng() {
		return engValue;
	}

	public void setEng(int textValue) {
		this.engValue = textValue;
		invalidate();
	}

	public int getOrg() {
		return orgValue;
	}

	public void setOrg(int textValue) {
		this.orgValue = textValue;
		invalidate();
	}

	public int getHis() {
		return hisValue;
	}

	public void setHis(int textValue) {
		this.hisValue = textValue;
		invalidate();
	}

	public int getGeo() {
		return geoValue;
	}

	public void setGeo(int textValue) {
		this.geoValue = textValue;
		invalidate();
	}

	public int getPol() {
		return polValue;
	}

	public void setPol(int textValue) {
		this.polValue = textValue;
		invalidate();
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	/*********************
	 * 初始化
	 **********************/
	private void init() {
		outlinePath = new Path();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);// 抗锯齿

		fillPaintOutline = new Paint();
		fillPaintOutline.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setTextSize(StringUtils.dipToPx(context, 10.0f));
		textPaint.setColor(context.getResources().getColor(R.color.self_study_subject_book_num_color));
		textPaint.setAntiAlias(true); // 设置画笔为抗锯齿
		textPaint.setStrokeWidth(8);

		// One Point per vertex, reused and overwritten on every frame.
		vertexPoints = new Point[vertexCount];
		for (int i = 0; i < vertexCount; i++) { // 初始化各顶点的坐标
			vertexPoints[i] = new Point();
		}

		fillPaint = new Paint();
		fillPaint.setColor(Color.parseColor("#fdb53f"));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true); // 设置画笔为抗锯齿
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Before the first layout the centre is 0,0, which also makes the base in computeBarLength
		// negative.
		centerX = w / 2;
		centerY = h / 2;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**********************
	 * 其他私用方法
	 **********************/
	// 根据科目名称和对应的动画值计算该顶点到中心的距离
	private float computeBarLength(int i) {
		// Chooses the value field by the subject's display name, not its id. A name outside these
		// nine leaves the length at 0 and puts that vertex at the centre. The base is (centerY -
		// 30dp) / 6 and the length is base × (1 + value/20). For example, centerY 330px with 30px
		// of padding and value 40 gives 50 × 3 = 150px.
		float length = 0;
		int padding = StringUtils.dipToPx(context, 30.0f);
		if (subjects.get(i).getSubjectName().equals("语文")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (chiValue / 20.0));
		}else if (subjects.get(i).getSubjectName().equals("化学")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (cheValue / 20.0));
		} else if (subjects.get(i).getSubjectName().equals("物理")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (phyValue / 20.0));
		} else if (subjects.get(i).getSubjectName().equals("数学")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (mathValue / 20.0));
		} else if (subjects.get(i).getSubjectName().equals("英语")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (engValue / 20.0));
		} else if (subjects.get(i).getSubjectName().equals("生物")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (orgValue / 20.0));
		} else if (subjects.get(i).getSubjectName().equals("历史")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (hisValue / 20.0));
		} else if (subjects.get(i).getSubjectName().equals("地理")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (geoValue / 20.0));
		} else if (subjects.get(i).getSubjectName().equals("政治")) {
			length = (float) ((((centerY - padding) / 6.0)) + ((centerY - padding) / 6.0) * (polValue / 20.0));
		}
		return length;
	}

	/*********************
	 * 绘制相关的方法
	 **********************/
	@Override
	protected void onDraw(Canvas canvas) {
		// 设置边框和填充的画笔
		if (analyzing) {
			// Analyzing mode overrides both other modes.
			strokePaint.setStyle(Paint.Style.STROKE); // 设置画笔的风格为中空的线（边界离）
			strokePaint.setColor(Color.parseColor("#22a86c"));
			fillPaintOutline.setColor(Color.parseColor("#22a86c"));
			fillPaintOutline.setStyle(Paint.Style.FILL);
		} else {
			// Without subjects the stroke colour is 0, which is fully transparent, so only the
			// fill from the colour table can show; hollow shapes also get a transparent fill.
			if (subjects.size() == 0) {
				strokePaint.setColor(0);
				strokePaint.setStrokeWidth(StringUtils.dipToPx(getContext(), 1.0f));
				strokePaint.setStyle(Paint.Style.STROKE); // 设置画笔的风格为中空的线（边界离）
				// colorIndex must be a valid index here.
				fillPaintOutline.setColor(Color.parseColor(fillColors[colorIndex]));
				if (hollow) {
					fillPaintOutline.setAlpha(0);
				}
			} else {
				// Chart mode uses a 2dp stroke and a transparent fill, so only the outline and the
				// vertex dots show.
				strokePaint.setColor(Color.parseColor("#fdb53f"));
				strokePaint.setStrokeWidth(StringUtils.dipToPx(getContext(), 2.0f));
				strokePaint.setStyle(Paint.Style.STROKE); // 设置画笔的风格为中空的线（边界离）
				
				fillPaintOutline.setColor(Color.parseColor("#fdb53f"));
				fillPaintOutline.setAlpha(0);
				fillPaintOutline.setStyle(Paint.Style.FILL);
			}
		}

		if (subjects.size() == 0) {
			// 多边形图形的路径边界点的坐标
			for (int i = 0; i < vertexCount; i++) { // 计算各顶点的坐标
				// 360 / vertexCount uses integer division. Five vertices are 72° apart, and the
				// first lies straight up at (cx, cy - r).
				vertexPoints[i].x = centerX + (int) ((radius)
						* Math.sin(Math.toRadians(FULL_CIRCLE_DEGREES / vertexCount * i + rotationOffset)));
				vertexPoints[i].y = centerY - (int) ((radius)
						* Math.cos(Math.toRadians(FULL_CIRCLE_DEGREES / vertexCount * i + rotationOffset)));
				// 绘制图形外形轮廓的路径
				if (i == 0) {
					outlinePath.moveTo(vertexPoints[i].x, vertexPoints[i].y);
				} else {
					outlinePath.lineTo(vertexPoints[i].x, vertexPoints[i].y);
				}
			}
		} else {
			// 多边形图形的路径边界点的坐标
			for (int i = 0; i < vertexCount; i++) { // 计算各顶点的坐标
				// Each vertex lies computeBarLength(i) - changeOffset from the centre, at the same
				// angles as the regular shape.
				vertexPoints[i].x = centerX
						+ (int) ((computeBarLength(i) - changeOffset)
								* Math.sin(Math.toRadians(FULL_CIRCLE_DEGREES / vertexCount * i + rotationOffset)));
				vertexPoints[i].y = centerY
						- (int) ((computeBarLength(i) - changeOffset)
								* Math.cos(Math.toRadians(FULL_CIRCLE_DEGREES / vertexCount * i + rotationOffset)));
				// 绘制图形外形轮廓的路径
				if (i == 0) {
					outlinePath.moveTo(vertexPoints[i].x, vertexPoints[i].y);
				} else {
					outlinePath.lineTo(vertexPoints[i].x, vertexPoints[i].y);
				}
			}
		}
		// Joins the last vertex back to the first.
		outlinePath.close(); // 使这些点构成封闭的多边形

		// 填充多边形内部
		canvas.drawPath(outlinePath, fillPaintOutline);
		// 绘制边框线
		canvas.drawPath(outlinePath, strokePaint);
		if (subjects.size() != 0) {
			for (int i = 0; i < vertexCount; i++) { // 画出各顶点处的小圆点
				canvas.drawCircle(vertexPoints[i].x, vertexPoints[i].y, StringUtils.dipToPx(context, 6.0f), fillPaint);
			}
		}
		// outlinePath is a field reused on every frame; without the reset, each frame would append
		// another polygon to the same path.
		outlinePath.reset(); // 重置多边形路径以绘制下一个多边形
		//文字的绘制
		if (analyzing) {
			// The text starts 15dp left of the centre, with its baseline on the centre line.
			canvas.drawText(context.getResources().getString(R.string.analysering), centerX - StringUtils.dipToPx(context, 15.0f), centerY, textPaint);
		}
		super.onDraw(canvas);
	}
}
