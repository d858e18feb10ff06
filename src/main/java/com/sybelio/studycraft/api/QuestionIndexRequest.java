/*
 * Identifies one question within a homework by homework id, index, question id and practice type.
 * getParams sends these as four named parameters, all strings passed through unchanged.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionIndexRequest implements ParamsProvider {
	private String homeworkId = "";
	private String index = "";
	private String questionId = "";
	private String practiceType = "";

	/**
	 * The constructor assigns without checks, so null arguments replace the "" defaults.
	 */
	public QuestionIndexRequest(String homeworkId, String index, String questionId, String practiceType) {
		this.homeworkId = homeworkId;
		this.index = index;
		this.questionId = questionId;
		this.practiceType = practiceType;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("homework_id", new ParamValue(homeworkId, true));
		paramMap.put("index", new ParamValue(index, true));
		paramMap.put("question_id", new ParamValue(questionId, true));
		paramMap.put("practice_type", new ParamValue(practiceType, true));
		return paramMap;
	}

}
