/*
 * Runnable that makes the ImageActivity's loadingView visible when run.
 */
package com.sybelio.studycraft.image;

import android.view.View;

class ShowViewRunnable implements Runnable {
	final ImageActivity activity;
	
	ShowViewRunnable(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.VISIBLE);
	}
	
}
