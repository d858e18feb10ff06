/*
 * Returns a new, empty ParamMap on every call, for requests that carry no parameters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class EmptyRequestParameterB implements ParamsProvider {
	@Override
	public ParamMap getParams() {
		return new ParamMap();
	}
}
