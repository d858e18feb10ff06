/*
 * Holds two strings fixed in the constructor and sends them as the otype and data entries of a new
 * parameter map each time getParams is called.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 提问请求参数
 * 
 */
public class OtypeDataApiParameter implements ParamsProvider {

	private String otype;
	private String data;

	public OtypeDataApiParameter(String otype, String data) {
		this.otype = otype;
		this.data = data;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("otype", new ParamMap.ParamValue(otype, true));

		params.put("data", new ParamMap.ParamValue(data, true));

		return params;
	}

}
