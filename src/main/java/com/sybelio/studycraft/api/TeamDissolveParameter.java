/*
 * Supplies a new, empty ParamMap on every call, for a request that sends no parameters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class TeamDissolveParameter implements ParamsProvider{

	@Override
	public ParamMap getParams() {
		ParamMap parameter = new ParamMap();
		return parameter;
	}

}
