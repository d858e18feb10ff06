/*
 * Request callback that ignores both outcomes, for calls whose result needs no handling.
 */
package com.sybelio.studycraft.event;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;

final class DeleteCallback implements ApiCallback {

	@Override
	public void onFailure(int paramInt, String paramString) {

	}

	@Override
	public void onSuccess(Response paramResponse) {

	}
}
