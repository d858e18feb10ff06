/*
 * Request built from an int request type, with parameters taken unchanged from BaseApiRequest.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class LegacyApiRequest extends BaseApiRequest {

    public LegacyApiRequest(int requestType) {
        super(requestType);
    }
    
    @Override
    public ParamMap getParams() {
        return super.getParams();
    }
}
