/*
 * Holds one answer submission for a knowledge point and sends it as six request parameters:
 * knowledge_point_id, difficulty_id, subject_id, duration, answers and updated_at. The constructor
 * takes subjectId before knowledgePointId, which is not the order the parameters are sent in.
 * Every value except knowledgePointId is appended to an empty string, so a null there is sent as
 * the text null, while knowledgePointId is passed as given.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class KnowledgeAnswerParams implements ParamsProvider {
	
	private String knowledgePointId;
	private String subjectId = "";
	private String difficultyId = "";
	private String duration = "";
	private String answers = "";
	private String updatedAt = "";
	
	public KnowledgeAnswerParams(String subjectId, String knowledgePointId,
			String difficultyId, String duration, String answers,
			String updatedAt) {
		this.knowledgePointId = knowledgePointId;
		this.subjectId = subjectId;
		this.difficultyId = difficultyId;
		this.answers = answers;
		this.duration = duration;
		this.updatedAt = updatedAt;
	}
	

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("knowledge_point_id", new ParamMap.ParamValue(knowledgePointId, true));
		params.put("difficulty_id", new ParamMap.ParamValue(difficultyId + "", true));
		params.put("subject_id", new ParamMap.ParamValue(subjectId + "", true));
		params.put("duration", new ParamMap.ParamValue(duration + "", true));
		params.put("answers", new ParamMap.ParamValue(answers + "", true));
		params.put("updated_at", new ParamMap.ParamValue(updatedAt + "", true));
		return params;
	}
}
