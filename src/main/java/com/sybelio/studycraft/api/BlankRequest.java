package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class BlankRequest implements ParamsProvider {

	@Override
	public ParamMap getParams() {
		// Same as DefenceQuestionsRequest: a new empty map per call, and no parameters are sent.
		ParamMap requestParamMap = new ParamMap();
		return requestParamMap;
	}

}
