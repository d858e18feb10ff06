/*
 * Relays network results to the owning SignedApiRequest's apiCallback, turning a result that
 * carries an error message into a failure.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.Response;
import com.sybelio.net.callback.ResultListener;
import com.sybelio.util.StringUtils;

class RequestCallbackAdapter implements ResultListener {
    
    final SignedApiRequest owner;
    
    RequestCallbackAdapter(SignedApiRequest owner) {
        this.owner = owner;
    }
    
    @Override
    public void onErrorCode(int code) {
        if (owner.apiCallback != null) {
            owner.apiCallback.onFailure(code, "");
        }
    }
    
    @Override
    public void onSuccess(Response response) {
        if (owner.apiCallback != null) {
            // Only a non-empty error message counts as failure, reported with code -1; a result
            // without one goes to onSuccess whatever its code.
            if (response instanceof ApiResult) {
                if (!StringUtils.isEmpty(((ApiResult) response).getErrorMessage())) {
                    owner.apiCallback.onFailure(-1, ((ApiResult) response).getErrorMessage());
                    return;
                }
            }
            owner.apiCallback.onSuccess(response);
        }
    }
}
