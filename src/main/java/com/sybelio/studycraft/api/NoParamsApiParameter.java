/*
 * Supplies an empty parameter map, newly created on each call, for requests that send no fields.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 没有参数的请求Parameter
 * 
 * 
 */
public class NoParamsApiParameter implements ParamsProvider {

	public NoParamsApiParameter() {
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		return params;
	}

}
