/*
 * Builds paged parameters for one topic by adding "topic_id" to the map from
 * BaseApiRequest.getParams.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class TopicRequest extends BaseApiRequest {

	private String topicId;

	/** 话题ID **/
	public String getTopicId() {
		return topicId;
	}

	public TopicRequest(String topicId, int startPage) {
		super(startPage);
		this.topicId = topicId;
	}

	@Override
	public ParamMap getParams() {
		// Calling super first keeps the base entries; the topic id is added after, under its own
		// key.
		ParamMap paramMap = super.getParams();
		paramMap.put("topic_id", new ParamValue(topicId, true));
		return paramMap;
	}
	
}
