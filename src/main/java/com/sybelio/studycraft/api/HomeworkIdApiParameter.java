/*
 * Supplies one "homework_id" request parameter from the id given at construction and exposes that
 * id through getHomeworkId. The id has no setter, so it cannot change after construction.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkIdApiParameter implements ParamsProvider {
	TagLogger log = new TagLogger("SelfStudyQuestionApiParameter");
	private String homeworkId;

	public HomeworkIdApiParameter(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("homework_id", new ParamMap.ParamValue(homeworkId, true));

		return paramMap;
	}

}
