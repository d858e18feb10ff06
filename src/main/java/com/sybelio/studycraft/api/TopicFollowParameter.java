/*
 * Sends a topic_id with an integer cancel flag, the flag as decimal text; for example, 0 goes out
 * as "0".
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class TopicFollowParameter implements ParamsProvider {

	private String topicId;

	private int cancel;

	public TopicFollowParameter(String id, int cancel) {
		this.topicId = id;
		this.cancel = cancel;
	}

	/**
	 * cancel is passed through with no check on its range.
	 */
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("topic_id", new ParamValue(topicId, true));
		params.put("cancel", new ParamValue("" + cancel, true));
		return params;
	}

}
