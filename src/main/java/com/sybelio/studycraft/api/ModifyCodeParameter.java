/*
 * Pairs a caller-given user code with the user id read from the application helper, and sends them
 * as the user_code and imei fields.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.studycraft.MyApplication;

public class ModifyCodeParameter implements ParamsProvider{
	private String userCode;
	private String imei;		
	public ModifyCodeParameter(String userCode){
		this.userCode=userCode;
		// The id is read once here, so the application instance and its helper must exist when
		// this object is built, and getParams never sees a later change of that id.
		this.imei=MyApplication.getInstance().getHelper().getUserId();
	}
	TagLogger logger = new TagLogger("ModifyCodeApiParameter");
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("user_code", new ParamValue(userCode, true));
		params.put("imei", new ParamValue(imei, true));
		return params;
	}
}
