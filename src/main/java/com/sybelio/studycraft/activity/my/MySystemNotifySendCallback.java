/*
 * Only logs the outcome of a send request for serveId: the id on success, the error message on
 * failure. Neither path changes the activity's views or data.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;

class MySystemNotifySendCallback implements ApiCallback {
	final MySystemNotifyActivity activity;
	final String serveId;

	MySystemNotifySendCallback(MySystemNotifyActivity activity, String serveId) {
		this.activity = activity;
		this.serveId = serveId;
	}

	@Override
	public void onSuccess(Response response) {
		activity.logger.info("onApiCompleted sendServe id=" + serveId);
	}

	@Override
	public void onFailure(int errorCode, String errorCodeMessage) {
		activity.logger.info("onApiError sendServe errorCodeMessage=" + errorCodeMessage);
	}

}
