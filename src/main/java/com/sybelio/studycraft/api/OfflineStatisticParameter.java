/*
 * Supplies no request parameters; each getParams call returns a new empty map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class OfflineStatisticParameter implements ParamsProvider {

	@Override
	public ParamMap getParams() {
		return new ParamMap();
	}
}
