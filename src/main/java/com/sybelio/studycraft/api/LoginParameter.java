/*
 * Builds the login request parameters "user_id" and "pass" from a user id and a numeric password.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class LoginParameter implements ParamsProvider{
	
	 private String userId;
	 private int password;
	
	
	
	public LoginParameter(String userId, int password) {
		super();
		this.userId = userId;
		this.password = password;
	}

	@Override
	public ParamMap getParams() {
		ParamMap parameter=new ParamMap();
		parameter.put("user_id",new ParamValue(userId, true));
		// The int password is sent as its decimal text, so 4821 becomes "4821". An int holds no
		// leading zeros, so 0042 would go out as "42".
		parameter.put("pass",new ParamValue(password+"", true));
		return parameter;
	}

}
