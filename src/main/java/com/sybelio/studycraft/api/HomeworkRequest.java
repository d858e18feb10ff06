/*
 * Wraps a single homework id, which is readable through getHomeworkId and sent as the homework_id
 * parameter.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkRequest implements ParamsProvider {
	/**
	 * There is no "" default, so a null id passed in stays null and goes into the parameter as is.
	 */
	private String homeworkId;

	public HomeworkRequest(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("homework_id", new ParamValue(homeworkId, true));
		return paramMap;
	}
}
