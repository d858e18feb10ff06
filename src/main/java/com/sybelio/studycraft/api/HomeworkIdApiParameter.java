package com.sybelio.studycraft.api;

import com.sybelio.log.Logger2;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * Sends one homework id under "homework_id"; getHomeworkId lets callers read it back.
 */
public class HomeworkIdApiParameter implements ParamsProvider {
	Logger2 log = new Logger2("SelfStudyQuestionApiParameter");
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
