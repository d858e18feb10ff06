/*
 * Handler for the photo screen that clears viewsInitialized when message 111 arrives and passes
 * every message on to the default Handler handling.
 */
package com.sybelio.studycraft.activity.faqs;

import android.os.Handler;
import android.os.Message;

class TakePhotosHandler extends Handler {
	final TakePhotosActivity activity;

	TakePhotosHandler(final TakePhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 111) {
			activity.viewsInitialized = false;
		}
		super.handleMessage(msg);
	}
}
