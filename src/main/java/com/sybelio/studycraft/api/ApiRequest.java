/*
 * Request whose constructor hands start to BaseApiRequest and whose parameters are exactly the
 * inherited ones.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class ApiRequest extends BaseApiRequest{
    public ApiRequest(int start) {
        super(start);
    }

    @Override
    public ParamMap getParams() {
        return super.getParams();
    }
}
