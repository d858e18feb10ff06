/*
 * Carries the homework id, question id, index and practice type, and returns them as four named
 * parameters. The set matches QuestionIndexRequest, but the argument order differs.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionSubmitRequest implements ParamsProvider {
	private String homeworkId = "";
	private String questionId = "";
	private String index = "";
	private String practiceType = "";

	/**
	 * Here the question id comes second and the index third, the reverse of QuestionIndexRequest,
	 * so mixing up call sites swaps the two values.
	 */
	public QuestionSubmitRequest(String homeworkId, String questionId, String index, String practiceType) {
		this.homeworkId = homeworkId;
		this.questionId = questionId;
		this.index = index;
		this.practiceType = practiceType;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("homework_id", new ParamValue(homeworkId, true));
		paramMap.put("question_id", new ParamValue(questionId, true));
		paramMap.put("index", new ParamValue(index, true));
		paramMap.put("practice_type", new ParamValue(practiceType, true));
		return paramMap;
	}

}
