/*
 * Carries a mobile number with its verification code and password, and turns them into the mobile,
 * verify_code and passwd request fields.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class MobileUpdateParameter implements ParamsProvider{
	private String mobile;
	private String verifyCode;
	private String passwd;
	public MobileUpdateParameter(String mobile,String verifyCode,String passwd){
		this.mobile=mobile;
		this.verifyCode=verifyCode;
		this.passwd=passwd;
	}
	TagLogger logger = new TagLogger("MobileUpdateApiParameter");
	@Override
	public ParamMap getParams() {
		// A fresh map is built on every call from the values fixed at construction, so repeated
		// calls give equal maps.
		ParamMap params = new ParamMap();
		params.put("mobile", new ParamValue(mobile, true));
		params.put("verify_code", new ParamValue(verifyCode, true));
		params.put("passwd", new ParamValue(passwd, true));
		return params;
	}

}
