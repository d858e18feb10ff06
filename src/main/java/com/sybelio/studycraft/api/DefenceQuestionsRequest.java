/*
 * Provides an empty parameter set: getParams returns a new ParamMap with no entries on every call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 空请求，用于不需要参数的请求
 */
public class DefenceQuestionsRequest implements ParamsProvider {
	@Override
	public ParamMap getParams() {
		ParamMap requestParamMap = new ParamMap();
		return requestParamMap;
	}
}
