/*
 * Sends the given user id as the single user_id request parameter.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class UserParams implements ParamsProvider {
	
	private String userId = "";
	
	public UserParams(String userId) {
		this.userId = userId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("user_id", new ParamMap.ParamValue(userId, true));
		return params;
	}

}
