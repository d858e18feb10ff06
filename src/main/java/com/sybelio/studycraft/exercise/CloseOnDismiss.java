/*
 * Runnable that finishes the given activity when run; showFinishDialog passes it to its dialog.
 */
package com.sybelio.studycraft.exercise;

import android.app.Activity;

final class CloseOnDismiss implements Runnable {
	
	final Activity activity;
	
	CloseOnDismiss(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();		
	}
	
}
