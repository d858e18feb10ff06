/*
 * Supplies subject_id and topic_id as request parameters, turning both values into text before
 * they are sent.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SubjectTopicParameter implements ParamsProvider {

	private String topicId;
	private int subjectId;

	public SubjectTopicParameter(int subjectId, String topicId) {
		this.subjectId = subjectId;
		this.topicId = topicId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		// Concatenation turns the int into text, so 7 becomes "7", and it turns a null topicId
		// into the text "null".
		params.put("subject_id", new ParamValue("" + subjectId, true));
		params.put("topic_id", new ParamValue("" + topicId, true));
		return params;
	}

}
