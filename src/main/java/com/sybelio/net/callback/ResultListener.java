/*
 * Older receiver: on success it gets the parsed Response, on failure only the code.
 */
package com.sybelio.net.callback;

@Deprecated
public interface ResultListener {

	public void onSuccess(Response response);
	
	public void onErrorCode(int errorCode);
}
