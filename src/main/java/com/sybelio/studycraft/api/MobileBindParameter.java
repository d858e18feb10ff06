/*
 * Sends "imei" and "mobile" as the parameters of a mobile binding request.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.studycraft.MyApplication;

public class MobileBindParameter implements ParamsProvider {
	TagLogger logger = new TagLogger("MobileBoundApiParameter");

	private String imei;
	private String mobile;

	public MobileBindParameter(String mobile) {
		super();
		this.mobile = mobile;
		// imei is read from the application helper once, at construction. An instance therefore
		// needs MyApplication.getInstance() and its helper to exist, and it keeps that value for
		// every getParams call.
		this.imei = MyApplication.getInstance().getHelper().getImei();
	}

	@Override
	public ParamMap getParams() {

		ParamMap parameter = new ParamMap();
		parameter.put("imei", new ParamValue(imei, true));
		parameter.put("mobile", new ParamValue(mobile, true));
		return parameter;
	}

}
