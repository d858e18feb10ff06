/*
 * Supplies a fresh, empty parameter map for calls that need no arguments.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class EmptyRequest implements ParamsProvider {
    
	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		return paramMap;
	}
}
