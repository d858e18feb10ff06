/*
 * Shows a full-screen 3-2-1-0 countdown that closes itself: onCreate starts a background ticker
 * thread, which posts a message each second to a handler on the dialog's thread, and that handler
 * updates the number and dismisses at zero.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;

import com.sybelio.studycraft.R;

public class CountdownDialog extends Dialog {

	ScaleTextView timerText;

	/**
	 * Starts at 3; the handler shows it and the ticker decrements it after each one-second sleep,
	 * giving 3, 2, 1, 0.
	 */
	int secondsLeft = 3;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so text
	 * updates run there, not on the ticker thread.
	 */
	Handler handler = new CountdownHandler(this);

	boolean running = false;

	private Typeface typeface;

	public CountdownDialog(Context context) {
		super(context, R.style.processDialog);
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueLTPro-ThEx.otf");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_timing);
		// Must be set before the ticker starts, or its loop condition is false and it exits at
		// once without posting anything.
		running = true;
		timerText = (ScaleTextView) findViewById(R.id.view2);
		timerText.setTypeface(typeface);
		timerText.setTextSize(100);
		timerText.setFirst(false);
		new Thread(new CountdownTicker(this)).start();
	}

	// back key is ignored while counting down
	@Override
	public void onBackPressed() {

	}

}
