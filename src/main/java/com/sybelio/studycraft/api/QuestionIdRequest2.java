/*
 * Adds a question_id parameter to the paged parameters that the base request builds from the page
 * number given at construction.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class QuestionIdRequest2 extends BaseApiRequest {

	private String questionId;

	public QuestionIdRequest2(int page, String questionId) {
		super(page);
		this.questionId = questionId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = super.getParams();
		map.put("question_id", new ParamValue(questionId, true));
		return map;
	}

	public String getQuestionId() {
		return questionId;
	}

}
