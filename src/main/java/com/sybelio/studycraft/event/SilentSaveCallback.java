/*
 * Request callback that does nothing on success or failure, so the caller gets no feedback either
 * way.
 */
package com.sybelio.studycraft.event;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;

final class SilentSaveCallback implements ApiCallback {

	@Override
	public void onFailure(int paramInt, String paramString) {

	}

	@Override
	public void onSuccess(Response paramResponse) {

	}
}
