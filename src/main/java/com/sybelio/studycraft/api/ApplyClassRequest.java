/*
 * Builds the form parameters for a class application: a class id, a real name and a reason, each
 * put into a ParamMap as a ParamValue flagged true.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class ApplyClassRequest implements ParamsProvider {
	
	private String clazzId = "";
	private String realName = "";
	private String reason = "";

    /**
     * Leaves reason at its empty-string default, so getParams still sends a reason key, with empty
     * text.
     */
    public ApplyClassRequest(String clazzId, String realName){
    	this.clazzId = clazzId;
    	this.realName = realName;
    }

    public ApplyClassRequest(String clazzId, String realName, String reason){
    	this.clazzId = clazzId;
    	this.realName = realName;
    	this.reason = reason;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("clazz_id", new ParamMap.ParamValue(clazzId, true));
        params.put("real_name", new ParamMap.ParamValue(realName, true));
        params.put("reason", new ParamMap.ParamValue(reason, true));
        return params;
    }
}
