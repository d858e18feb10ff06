/*
 * Request that sends no parameters: getParams returns a new, empty ParamMap on every call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class SelfStudyIndexRequest implements ParamsProvider {
    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        return params;
    }
}
