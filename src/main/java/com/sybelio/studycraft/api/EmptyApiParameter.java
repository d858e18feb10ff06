/*
 * Gives a new, empty parameter map on every getParams call, so it adds no request parameters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class EmptyApiParameter implements ParamsProvider {

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        return params;
    }
}
