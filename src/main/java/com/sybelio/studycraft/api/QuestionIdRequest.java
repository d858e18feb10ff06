/*
 * Carries one question id. getParams puts it under question_id in a new ParamMap on each call, and
 * getQuestionId returns the same stored value.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionIdRequest implements ParamsProvider {
	private String questionId;

	public QuestionIdRequest(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionId() {
		return questionId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap requestParamMap = new ParamMap();
		requestParamMap.put("question_id", new ParamValue(questionId,true));
		return requestParamMap;
	}
}
