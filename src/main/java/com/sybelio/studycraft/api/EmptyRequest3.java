package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * Used for calls that take no parameters; getParams returns a new empty map on each call.
 */
public class EmptyRequest3 implements ParamsProvider {

	public EmptyRequest3() {
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		return map;
	}

}
