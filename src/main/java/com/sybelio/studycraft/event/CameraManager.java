package com.sybelio.studycraft.event;

import android.graphics.Rect;

import com.sybelio.util.DeviceInfo;

/**
 * Geometry of the QR scanner: the square of the screen the viewfinder frames (three quarters of
 * the screen width, centred). The screen size is the one WelcomeActivity recorded.
 */
public class CameraManager {

	private static CameraManager instance;

	private Rect framingRect;

	public static synchronized CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/** Null while the screen size is unknown. */
	public Rect getFramingRect() {
		int screenWidth = DeviceInfo.getScreenWidth();
		int screenHeight = DeviceInfo.getScreenHeight();
		if (framingRect == null && screenWidth > 0 && screenHeight > 0) {
			int size = Math.min(screenWidth, screenHeight) * 3 / 4;
			int left = (screenWidth - size) / 2;
			int top = (screenHeight - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}
}
