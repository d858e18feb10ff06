/*
 * Builds the parameters for replying to a topic: the topic id, the reply text and a score, all as
 * strings under their own keys.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class TopicReplyRequest implements ParamsProvider {

	private String topicId;
	private String content;
	private String score;

	/** 话题ID **/
	public String getTopicId() {
		return topicId;
	}

	public TopicReplyRequest(String topicId, String content, String score) {
		super();
		this.topicId = topicId;
		this.content = content;
		this.score = score;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("topic_id", new ParamValue(topicId, true));
		paramMap.put("content", new ParamValue(content, true));
		// The score is passed through as the caller's string, with no parsing or range check here.
		paramMap.put("score", new ParamValue(score, true));
		return paramMap;
	}
}
