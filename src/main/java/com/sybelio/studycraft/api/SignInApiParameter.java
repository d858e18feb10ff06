/*
 * Gives a new, empty parameter map on each getParams call; the constructor and logger field add
 * nothing to it.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class SignInApiParameter implements ParamsProvider {
    TagLogger logger = new TagLogger("MySignInApiParameter");

    public SignInApiParameter() {
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        return params;
    }

}
