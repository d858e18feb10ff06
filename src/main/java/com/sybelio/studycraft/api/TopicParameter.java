/*
 * Supplies the single topic_id request parameter from the constructor's value, building a new
 * ParamMap on each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class TopicParameter implements ParamsProvider{

	
	private String topicId;
	
	public TopicParameter(String topicId) {
		this.topicId = topicId;
	}
	
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("topic_id", new ParamValue(topicId, true));
		return params;
	}

	
}
