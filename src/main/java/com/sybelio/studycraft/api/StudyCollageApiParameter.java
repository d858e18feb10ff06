/*
 * Supplies the homework_id, index and wrongs request parameters, each passed exactly as the
 * constructor received it. Each getParams call builds a new ParamMap, so changes made to one
 * returned map do not reach the next one.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class StudyCollageApiParameter implements ParamsProvider {
	TagLogger log = new TagLogger("StudyCollageApiParameter");
	private String homeworkId = "";
	private String index = "";
	private String wrongs = "";

	public StudyCollageApiParameter(String homeworkId, String index, String wrongs) {
		this.homeworkId = homeworkId;
		this.index = index;
		this.wrongs = wrongs;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("homework_id", new ParamValue(homeworkId, true));
		params.put("index", new ParamValue(index, true));
		params.put("wrongs", new ParamValue(wrongs, true));
		return params;
	}

}
