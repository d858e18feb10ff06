/*
 * Declares eight callbacks for page events, passing status or error codes, message text or URLs to
 * the implementer.
 */
package com.sybelio.studycraft.webkit;

public interface WebCallback {
	public void onFinish();

	public void onError(int errorcode, String msg);

	public void onStatus(int statuscode, String msg);

	public void onSuccess(String msg);

	public void onResult(int errorcode, String msg, String url);
	
	public void onUrl(String url);
	
	public void onMessage(String msg);
	
	public void onRenderFinished();
}
