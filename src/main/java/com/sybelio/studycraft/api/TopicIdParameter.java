/*
 * Wraps one topic id and sends it, unchanged, under the topic_id key.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class TopicIdParameter implements ParamsProvider {

	private String topicId;

	public TopicIdParameter(String topicId) {
		this.topicId = topicId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("topic_id", new ParamValue(topicId, true));
		return params;
	}
}
