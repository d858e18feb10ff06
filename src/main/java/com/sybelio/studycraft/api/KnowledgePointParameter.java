/*
 * Sends a knowledge point id and an index as the "knowledge_point_id" and "index" request
 * parameters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class KnowledgePointParameter implements ParamsProvider {

	/**
	 * The "" defaults are always replaced by the constructor arguments. A null argument reaches
	 * getParams, where + "" sends it as the text "null".
	 */
	private String knowledgePointId = "";
	private String index = "";

	public KnowledgePointParameter(String id, String index) {
		super();
		this.knowledgePointId = id;
		this.index = index;
	}

	@Override
	public ParamMap getParams() {

		ParamMap parameter = new ParamMap();
		parameter.put("knowledge_point_id", new ParamValue(knowledgePointId + "", true));
		parameter.put("index", new ParamValue(index + "", true));
		return parameter;
	}

}
