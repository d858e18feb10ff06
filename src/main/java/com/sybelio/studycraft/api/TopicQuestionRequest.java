/*
 * Builds the parameters for fetching the question at a given index within a knowledge point of one
 * subject.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class TopicQuestionRequest implements ParamsProvider {
	private String knowledgePointId;
	private int index;
	private String subjectId = "";

	public TopicQuestionRequest(String subjectId, String knowledgePointId,
			int index) {
		this.knowledgePointId = knowledgePointId;
		this.subjectId = subjectId;
		this.index = index;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("knowledge_point_id", new ParamMap.ParamValue(
				knowledgePointId, true));
		params.put("index", new ParamMap.ParamValue(String.valueOf(index), true));
		// String.valueOf turns a null subjectId into the text null; the constructor argument
		// replaces the empty-string default.
		params.put("subject_id", new ParamMap.ParamValue(
				String.valueOf(subjectId), true));
		return params;
	}

}
