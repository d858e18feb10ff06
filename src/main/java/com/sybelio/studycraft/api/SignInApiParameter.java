package com.sybelio.studycraft.api;

import com.sybelio.log.Logger2;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * Sign-in request. getParams returns a new, empty ParamMap on every call.
 */
public class SignInApiParameter implements ParamsProvider {
    Logger2 logger = new Logger2("MySignInApiParameter");

    public SignInApiParameter() {
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        return params;
    }

}
