package com.sybelio.studycraft.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * PushManager's main-thread handler: message what 1 is a set alias, 0 a failed one. The manager's
 * PushCallback, if any, gets the outcome.
 */
class CommonUtils extends Handler {

	final PushManager manager;

	CommonUtils(PushManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (manager.callback != null) {
			manager.callback.onResult(msg.what == 1);
		}
	}
}
