/*
 * Provides an empty parameter set; getParams builds a fresh ParamMap with no entries on every
 * call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class NoParamsRequest implements ParamsProvider{

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		return params;
	}

}
