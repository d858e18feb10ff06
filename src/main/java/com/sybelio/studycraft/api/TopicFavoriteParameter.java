/*
 * Sends a topic_id and an integer cancel flag, writing the flag as decimal text so that 1 goes out
 * as "1".
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class TopicFavoriteParameter implements ParamsProvider {

	private String topicId;

	private int cancel;

	public TopicFavoriteParameter(String id, int cancel) {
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
