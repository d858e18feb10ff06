/*
 * Parameter provider for calls that send nothing: each getParams returns a new, empty map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class EmptyParams implements ParamsProvider{

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();

        return params;
    }
}
