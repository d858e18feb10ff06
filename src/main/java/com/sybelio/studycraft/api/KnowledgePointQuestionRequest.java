/*
 * Builds the parameters for fetching the question at a given index within a knowledge point,
 * together with the from value.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class KnowledgePointQuestionRequest implements ParamsProvider {
	private String knowledgePointId;
	private int index;
	private String from;

	public KnowledgePointQuestionRequest(String knowledgePointId, int index,String from) {
		this.knowledgePointId = knowledgePointId;
		this.index = index;
		this.from = from;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("knowledge_point_id", new ParamMap.ParamValue(
				knowledgePointId, true));
		params.put("index", new ParamMap.ParamValue(String.valueOf(index), true));
		// String.valueOf on a null String yields the text null, so a missing from is still sent as
		// a value.
		params.put("from", new ParamMap.ParamValue(String.valueOf(from), true));
		return params;
	}

}
