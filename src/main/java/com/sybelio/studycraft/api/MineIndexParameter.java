/*
 * Supplies an empty ParamMap, newly built on each call, so the request adds no fields of its own.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class MineIndexParameter implements ParamsProvider{

	@Override
	public ParamMap getParams() {
		return new ParamMap();
	}

}
