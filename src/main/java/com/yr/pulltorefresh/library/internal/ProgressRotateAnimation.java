/*
 * Turns a view about its vertical axis with a 3D camera, and pushes it along Z by a depth that
 * fades out or in over the run. configure sets the angles, pivot and depth, and initialize creates
 * the Camera. Each frame, applyTransformation reuses that camera to build the matrix.
 */
package com.yr.pulltorefresh.library.internal;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的三维旋转动画：configure 给出起止角度、旋转中心、Z 方向的深度以及深度是由远及近（reverse）
 * 还是由近及远。
 */
public class ProgressRotateAnimation extends Animation {

	private float fromDegrees;
	private float toDegrees;
	private float centerX;
	private float centerY;
	private float depthZ;
	private boolean reverse;
	private Camera camera;

	public void configure(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle is a linear interpolation. For example, going from 0 to 90 at interpolatedTime
		// 0.5 gives 45 degrees.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		// With reverse false, the Z offset starts at depthZ and shrinks to 0; with reverse true,
		// it grows from 0. For example, depthZ 300 at time 0.25 gives 225, or 75 when reversed.
		camera.translate(0.0f, 0.0f, depthZ * (reverse ? interpolatedTime : 1.0f - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera matrix, and back after it, makes the
		// turn happen about (centerX, centerY) instead of the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
