/*
 * Runnable that finishes the given activity when run; showResultDialog passes it to its dialog.
 */
package com.sybelio.studycraft.exercise;

import android.app.Activity;

final class CloseOnConfirm implements Runnable {
	
	final Activity activity;
	
	CloseOnConfirm(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();		
	}
	
}
