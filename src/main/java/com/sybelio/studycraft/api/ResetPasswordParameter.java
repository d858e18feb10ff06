/*
 * Packs a user code, user type, verification code and new password into the user_type, user_code,
 * passwd and verify_code request fields.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ResetPasswordParameter implements ParamsProvider {
	private String userCode;
	private String verifyCode;
	private String userType;
	private String passwd;	
	/**
	 * Arguments come in the order user code, user type, verification code, password, which differs
	 * from the field declarations, and swapping two strings still compiles.
	 */
	public ResetPasswordParameter(String userCode,String userType,String verifyCode,String passwd){
		this.userCode=userCode;
		this.userType=userType;
		this.verifyCode=verifyCode;
		this.passwd=passwd;
	}
	TagLogger logger = new TagLogger("RegisterCodeApiParameter");
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("user_type", new ParamValue(userType, true));
		params.put("user_code", new ParamValue(userCode, true));
		params.put("passwd", new ParamValue(passwd, true));
		params.put("verify_code", new ParamValue(verifyCode, true));
		return params;
	}

}
