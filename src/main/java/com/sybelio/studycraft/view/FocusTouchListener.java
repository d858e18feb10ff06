/*
 * Turns touches on the camera preview into touch focus. A press moves the focus indicator under
 * the finger, and the release marks focusing as started and calls focusOnTouch.
 */
package com.sybelio.studycraft.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.sybelio.studycraft.R;

class FocusTouchListener implements View.OnTouchListener {
	CustomCameraView custom;
	FocusTouchListener(CustomCameraView custom){
		this.custom = custom;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(Build.VERSION.SDK_INT >= 14){/* 系统版本在4.0以下时不处理触摸对焦 */
			if(custom.camera != null && !custom.takingPicture){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					final int w = custom.focusView.getWidth();
					final int h = custom.focusView.getHeight();
					custom.focusView.setBackgroundDrawable(custom.getResources().getDrawable(R.drawable.ic_focus_focusing));
					// Centers the indicator on the touch point. With a width of 80 and a touch at
					// x 200, its left edge goes to 160.
					custom.focusView.setX(event.getX() - w/2);
					custom.focusView.setY(event.getY() - h/2);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					custom.focusState = CustomCameraView.FocusState.FOCUSING;
					custom.focusOnTouch(event);
				}
			}
		}
		// Consuming every event, including ACTION_DOWN, is what lets this listener receive the
		// matching ACTION_UP.
		return true;
	}
}
