/*
 * Wraps one question id and sends it, unchanged, under the question_id key.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionIdParameter implements ParamsProvider {

	private String questionId;

	public QuestionIdParameter(String questionId) {
		this.questionId = questionId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("question_id", new ParamValue(questionId, true));
		return params;
	}
}
