/*
 * Runs the two operations EventNotificationManager queues to it: dispatching a posted event, and
 * replaying a code's stored event to one newly added listener. It is created only on the main
 * thread, so it uses the main looper.
 */
package com.sybelio.studycraft.event;

import android.os.Handler;
import android.os.Message;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.event.EventNotificationManager.Event;
import com.sybelio.studycraft.event.EventNotificationManager.EventListener;

final class EventNotificationHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			// 0: dispatch an event, 1: notify a new listener of the current event
			if (msg.what == 0) {
				EventNotificationManager.dispatchEvent((Event) msg.obj);
			} else if (msg.what == 1) {
				synchronized (EventNotificationManager.eventsByType) {
					Event event = EventNotificationManager.eventsByType
							.get(msg.arg1);
					// The stored event may have been cleared since the replay was queued; if so,
					// nothing is delivered.
					if (event != null) {
						if (msg.obj instanceof EventListener) {
							((EventListener) msg.obj).onEvent(event);
							if(null != event){
								TagLogger.debug("EventNotificationManager",
										"add event send = " + event.code);
							}
						}
					}
				}
			}
		}
	}
}
