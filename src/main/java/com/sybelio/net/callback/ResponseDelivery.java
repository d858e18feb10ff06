package com.sybelio.net.callback;

class ResponseDelivery implements Runnable {

    final BaseRequest request;
    final RawResponse response;
    
    ResponseDelivery(BaseRequest request, RawResponse response) {
        this.request = request;
        this.response = response;
    }
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
       // The listener gets only the parsed Response, and the callback gets the whole
       // RawResponse. If both are null, for example after cancel, nothing is called.
       if (request.listener!=null) {
          request.listener.onSuccess(response.getParsed());
        } else if (request.callback != null) {
          request.callback.onResponse(this.response);
        }
    }
}
