package com.sybelio.studycraft.api;

import com.sybelio.log.Logger2;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * Sends no parameters; each call returns a new empty map.
 */
public class StudyCollegeParameter implements ParamsProvider {

	Logger2 logger = new Logger2("StudyCollageApiParameter");

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		return map;
	}
}
