/*
 * Builds an answer-list request by adding question_id to the base request's parameters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class AnswerListRequest extends BaseApiRequest {
	private String questionId;

	public AnswerListRequest(int theNoticeType, String theQuestionId) {
		super(theNoticeType);
		this.questionId = theQuestionId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = super.getParams();
		// Adds to the map from super.getParams() instead of starting a new one, so the base
		// parameters stay in the request.
		params.put("question_id", new ParamMap.ParamValue(questionId, true));
		return params;
	}

	public String getQuestionId() {
		return questionId;
	}
}
