/*
 * Supplies no request parameters: each getParams call builds and returns a new, empty ParamMap.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class StudyCollegeParameter implements ParamsProvider {

	TagLogger logger = new TagLogger("StudyCollageApiParameter");

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		return map;
	}
}
