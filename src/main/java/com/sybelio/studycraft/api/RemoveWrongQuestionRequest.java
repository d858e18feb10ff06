/*
 * Keeps a knowledge point id, question id, index and an int origin type, and getParams writes them
 * into a fresh map under knowledge_point_id, question_id, index and from.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class RemoveWrongQuestionRequest implements ParamsProvider {

	private String knowledgePointId;

	private String questionId;

	private String index;
	
	private int fromType;
	
	public RemoveWrongQuestionRequest(String knowledgePointId, String questionId, String index, int fromType) {
		this.knowledgePointId = knowledgePointId;

		this.questionId = questionId;

		this.index = index;
		
		this.fromType = fromType;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("knowledge_point_id", new ParamMap.ParamValue(knowledgePointId, true));
		map.put("question_id", new ParamMap.ParamValue(questionId, true));
		map.put("index", new ParamMap.ParamValue(index, true));
		// Concatenation turns the int into text, so 2 is sent as "2"; the string fields pass
		// unchanged, null included.
		map.put("from", new ParamMap.ParamValue("" + fromType, true));
		return map;
	}

}
