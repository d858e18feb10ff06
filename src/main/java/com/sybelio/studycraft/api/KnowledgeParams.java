/*
 * Sends the three request parameters knowledge_point_id, difficulty_id and subject_id. The
 * constructor takes subjectId first. difficultyId and subjectId are appended to an empty string,
 * so a null becomes the text null.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class KnowledgeParams implements ParamsProvider {
	
	private String knowledgePointId;
	private String subjectId = "";
	private String difficultyId = "";
	
	public KnowledgeParams(String subjectId, String knowledgePointId,String difficultyId) {
		this.knowledgePointId = knowledgePointId;
		this.subjectId = subjectId;
		this.difficultyId = difficultyId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("knowledge_point_id", new ParamMap.ParamValue(knowledgePointId, true));
		params.put("difficulty_id", new ParamMap.ParamValue(difficultyId + "", true));
		params.put("subject_id", new ParamMap.ParamValue(subjectId + "", true));
		return params;
	}
}
