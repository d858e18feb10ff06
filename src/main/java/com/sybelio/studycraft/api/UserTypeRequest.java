/*
 * Adds user_id and type, both as text, to the parameters of BaseApiRequest, which receives the
 * start value given to the constructor.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class UserTypeRequest extends BaseApiRequest {
	
	private String userId = "";
	private String type = "";

    public UserTypeRequest(int start, String userId, String type){
    	super(start);
    	this.type = type;
    	this.userId = userId;
    }

    public String getUserId() {
		return userId;
	}

	public String getType() {
		return type;
	}

	@Override
    public ParamMap getParams() {
        // super.getParams supplies the base map first, and the user_id and type keys are added on
        // top of it.
        ParamMap params = super.getParams();
        params.put("user_id", new ParamMap.ParamValue(userId, true));
        params.put("type", new ParamMap.ParamValue(type, true));
        return params;
    }

}
