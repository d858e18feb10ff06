/*
 * Request callback with empty success and failure handlers, so the caller gets nothing back from
 * the call.
 */
package com.sybelio.studycraft.event;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;

final class IgnoringCallback implements ApiCallback {

	@Override
	public void onFailure(int paramInt, String paramString) {

	}

	@Override
	public void onSuccess(Response paramResponse) {

	}
}
