/*
 * Runnable posted to the main looper that reports an error to the request's listener, as its code
 * only, or else to its callback, as the whole exception, and does nothing if neither is set.
 */
package com.sybelio.net.callback;

class ErrorDelivery implements Runnable {

    final BaseRequest request;
    final ResponseException error;
    
    ErrorDelivery(BaseRequest request, ResponseException error) {
        this.request = request;
        this.error = error;
    }
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
       if (request.listener!=null) {
           request.listener.onErrorCode(error.getCode());
       } else if (request.callback != null) {
          request.callback.onError(this.error);
       }
    }
}
