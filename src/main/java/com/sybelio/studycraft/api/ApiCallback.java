/*
 * Receives an API call's outcome: a Response on success, or a status and the raw response text on
 * failure.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.Response;

public interface ApiCallback {

	void onSuccess(Response response);

	void onFailure(int status, String response);
}
