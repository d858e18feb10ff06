/*
 * Collects errors for executeSync: each one goes to the request's onError hook and its code is
 * recorded in lastErrorCode. Successes are ignored, because performRequest returns the body
 * directly.
 */
package com.sybelio.net.callback;

class SyncCallback implements RequestCallback {

    final BaseRequest request;

    SyncCallback(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(RawResponse response) {
        // do nothing
    }

    @Override
    public void onError(ResponseException error) {
       request.onError(request.requestUrl,error);
       request.lastErrorCode = error.getCode();
    }
}
