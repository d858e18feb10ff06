/*
 * Sends a user code and a password as the "user_code" and "passwd" request parameters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class RegisterCodeParameter implements ParamsProvider{
	TagLogger logger = new TagLogger("RegisterCodeApiParameter");

	
	private String userCode;
	private String passwd;

	public RegisterCodeParameter(String userCode, String passwd) {
		super();
		this.userCode = userCode;
		this.passwd = passwd;
	}

	@Override
	public ParamMap getParams() {
		ParamMap parameter=new ParamMap();
		// Both values go in as given, without the "" concatenation used in some other parameter
		// classes, so a null argument reaches ParamValue as null.
		parameter.put("user_code", new ParamValue(userCode, true));
		parameter.put("passwd", new ParamValue(passwd, true));
		return parameter;
	}

}
