/*
 * Handler bound to a DiamondProgressView; it keeps a reference to the view and ignores every
 * message it receives.
 */
package com.yr.pulltorefresh.library.internal;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final DiamondProgressView view;

	ProgressHandler(DiamondProgressView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
