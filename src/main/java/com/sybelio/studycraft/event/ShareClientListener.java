/*
 * Empty listener for the deauthorization started by ShareHelper.shareTo; both start and completion
 * are ignored.
 */
package com.sybelio.studycraft.event;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareClientListener implements SocializeListeners.SocializeClientListener {

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(int status, SocializeEntity entity) {

	}
}
