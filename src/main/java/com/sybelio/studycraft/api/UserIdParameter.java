/*
 * Sends a user id as the single "user_id" request parameter, building a new ParamMap on every
 * getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class UserIdParameter implements ParamsProvider {

	private String userId;

	public UserIdParameter(String userId) {
		super();
		// There is no setter, so the id fixed here is the one sent on every call.
		this.userId = userId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap parameter = new ParamMap();
		parameter.put("user_id", new ParamValue(userId, true));
		return parameter;
	}

}
