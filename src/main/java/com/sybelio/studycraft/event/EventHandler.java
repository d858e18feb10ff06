/*
 * Main-thread Handler that receives events queued by EventCenter.post and delivers them through
 * EventCenter.dispatch.
 */
package com.sybelio.studycraft.event;

import android.os.Handler;
import android.os.Message;

final class EventHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 0:
				EventCenter.dispatch((EventCenter.Event) msg.obj);
				break;
			}
		}
	}
	
}
