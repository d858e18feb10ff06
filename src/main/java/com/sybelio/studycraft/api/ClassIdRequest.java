/*
 * Wraps a single class id and sends it under the clazz_id key as a ParamValue flagged true,
 * passing the id as given.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class ClassIdRequest implements ParamsProvider {
	
	private String clazzId = "";

    public ClassIdRequest(String clazzId){
    	this.clazzId = clazzId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("clazz_id", new ParamMap.ParamValue(clazzId, true));
        return params;
    }
}
