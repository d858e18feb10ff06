package com.sybelio.studycraft.event;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Result of PushManager's alias request. JPush reports on its own thread, so the result is handed
 * to the manager's handler, which tells the PushCallback on the main thread (code 0 is success).
 */
class AliasCallback implements TagAliasCallback {

	final PushManager manager;

	AliasCallback(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		manager.handler.obtainMessage(code == 0 ? 1 : 0, alias).sendToTarget();
	}
}
