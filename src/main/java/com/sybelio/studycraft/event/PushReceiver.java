package com.sybelio.studycraft.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The JPush custom receiver (manifest: the SDK's MESSAGE_RECEIVED and NOTIFICATION_RECEIVED
 * actions): hands each push to PushManager, which raises the in-app event and, in the background,
 * the system notification.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushManager.getInstance().handlePush(context, intent.getExtras());
	}
}
