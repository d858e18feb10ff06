/*
 * Supplies no request parameters: getParams returns a fresh, empty ParamMap on each call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class WelcomeDataParameter implements ParamsProvider {

	public WelcomeDataParameter() {
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		return paramMap;
	}

}
