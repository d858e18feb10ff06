/*
 * Receives the outcome of one request on the thread that performed it.
 */
package com.sybelio.net.callback;

public interface RequestCallback {
    
    public void onResponse(RawResponse httpResponse);

    public void onError(ResponseException error);
}
