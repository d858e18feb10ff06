/*
 * Returns a new, empty parameter map on each call, adding no request parameters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class NoArgApiParameter implements ParamsProvider {

    @Override
    public ParamMap getParams() {
        return new ParamMap();
    }

}
