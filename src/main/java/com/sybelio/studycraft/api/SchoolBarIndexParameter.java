/*
 * Contributes an empty parameter map, so requests built with it carry no parameters of their own.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class SchoolBarIndexParameter implements ParamsProvider{
    
    @Override
    public ParamMap getParams() {
        return new ParamMap();
    }

}
