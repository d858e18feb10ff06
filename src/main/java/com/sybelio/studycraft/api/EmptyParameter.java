/*
 * Supplies a request with no parameters; each getParams call returns a fresh, empty map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class EmptyParameter implements ParamsProvider {

	@Override
	public ParamMap getParams() {
		return new ParamMap();
	}
}
