/*
 * Sends the stored homework id as the homework_id parameter in a new ParamMap.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkRankRequest implements ParamsProvider {
	private String homeworkId;

	public HomeworkRankRequest(String homeworkId) {
		super();
		this.homeworkId = homeworkId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		// Appending an empty string turns a null id into the text null.
		params.put("homework_id", new ParamMap.ParamValue(homeworkId + "", true));
		return params;
	}
}
