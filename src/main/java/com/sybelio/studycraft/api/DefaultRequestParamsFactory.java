/*
 * Returns a new, empty ParamMap on each call, so requests never share one map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class DefaultRequestParamsFactory implements ParamsProvider {

	@Override
	public ParamMap getParams() {
		return new ParamMap();
	}
	
}
