/*
 * Parses a knowledge-point response by reading the same top-level JSON object twice. Once it goes
 * through NextQuestionResult.QuestionInfo.fromJson for the point itself, and once it is read for
 * knowledge_point_name. Code 0 marks success and 2002 a JSONException; empty input returns null.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * 知识点响应
 */
public class KnowledgePointResponse extends BaseResponse{
	private NextQuestionResult.QuestionInfo knowledgePoint;
	private String knowledgePointName;

	public static KnowledgePointResponse parseRawData(String data) {
		if (!StringUtils.isNotEmpty(data))
			return null;

		KnowledgePointResponse knowledgePointResponse = new KnowledgePointResponse();
		try {
			JSONObject objectData = new JSONObject(data);
			knowledgePointResponse.setKnowledgePoint(NextQuestionResult.QuestionInfo.fromJson(objectData));
			// optString leaves the name empty when the key is absent, without failing the parse.
			knowledgePointResponse.setKnowledgePointName(objectData.optString("knowledge_point_name"));
			knowledgePointResponse.setCode(0);
		} catch (JSONException e) {
			knowledgePointResponse.setCode(2002);
			e.printStackTrace();
		}
		return knowledgePointResponse;
	}

	public NextQuestionResult.QuestionInfo getKnowledgePoint() {
		return knowledgePoint;
	}

	public void setKnowledgePoint(NextQuestionResult.QuestionInfo knowledgePoint) {
		this.knowledgePoint = knowledgePoint;
	}

	public String getKnowledgePointName() {
		return knowledgePointName;
	}

	public void setKnowledgePointName(String knowledgePointName) {
		this.knowledgePointName = knowledgePointName;
	}
}
