/*
 * A footer of four inflated views whose backgrounds cycle while it is visible. setVisibility
 * schedules FooterRotateTask 800 ms after the footer is shown and cancels it when it is hidden or
 * gone. The task keeps posting itself while the footer stays visible.
 */
package com.sybelio.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sybelio.library.R;
import com.sybelio.log.TagLogger;

public class ViewMoreFooter extends RelativeLayout {

	TagLogger logger = new TagLogger("ViewMoreFooter");
	View buttonFirst;
	View buttonSecond;
	View buttonThird;
	View buttonFourth;
	private static final int DELAY_MS = 800;
	Handler handler;

	/**
	 * A single task instance, so removeCallbacks can find the same object that was posted.
	 */
	Runnable rotateTask = new FooterRotateTask(this);;

	public ViewMoreFooter(Context context, AttributeSet attrs) {

		super(context, attrs);
		initView();
	}

	public ViewMoreFooter(Context context) {

		super(context);
		initView();
	}

	@Override
	public void setVisibility(int visibility) {

		super.setVisibility(visibility);
		switch (visibility) {
		case View.VISIBLE:
			// Removing before posting keeps repeated VISIBLE calls from queueing extra rotations
			// on this handler.
			handler.removeCallbacks(rotateTask);
			handler.postDelayed(rotateTask, DELAY_MS);
			break;
		case View.GONE:
		case View.INVISIBLE:
			handler.removeCallbacks(rotateTask);
			break;
		}
	}

	private void initView() {

		// A main-looper handler, so rotations run on the UI thread whichever thread built the
		// view.
		handler = new Handler(Looper.getMainLooper());
		LayoutInflater.from(getContext()).inflate(R.layout.view_more_footer, this);
		buttonFirst = this.findViewById(R.id.view_more_btn1);
		buttonSecond = this.findViewById(R.id.view_more_btn2);
		buttonThird = this.findViewById(R.id.view_more_btn3);
		buttonFourth = this.findViewById(R.id.view_more_btn4);
	}
}
