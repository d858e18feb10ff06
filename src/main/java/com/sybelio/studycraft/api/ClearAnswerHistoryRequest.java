/*
 * Supplies an empty parameter map, so the request carries no parameters; each getParams call
 * returns a new map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class ClearAnswerHistoryRequest implements ParamsProvider {

	public ClearAnswerHistoryRequest() {
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		return map;
	}

}
