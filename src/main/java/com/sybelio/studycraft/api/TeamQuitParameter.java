/*
 * Supplies a new, empty parameter map on each call, for a request that sends no fields.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 没有参数的parameter
 * 
 */
public class TeamQuitParameter implements ParamsProvider {

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		return params;
	}
	
}
