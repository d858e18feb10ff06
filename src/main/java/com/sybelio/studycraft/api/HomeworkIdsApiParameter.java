/*
 * Supplies the "homework_id" request parameter, passing the constructor's string through
 * unchanged. Unlike HomeworkIdApiParameter, it offers no getter for the stored value.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkIdsApiParameter implements ParamsProvider {
	TagLogger log = new TagLogger("SelfStudyQuestionApiParameter");
	private String homeworkId;

	public HomeworkIdsApiParameter(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("homework_id", new ParamMap.ParamValue(homeworkId, true));

		return paramMap;
	}

}
