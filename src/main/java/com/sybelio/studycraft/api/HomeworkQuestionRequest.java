/*
 * Holds a question id together with the homework id and homework index that locate it. It emits
 * all three as named parameters each time getParams is called.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkQuestionRequest implements ParamsProvider {
	private String questionId = "";
	private String homeworkId = "";
	private String homeworkIndex = "";

	/**
	 * The question id comes first here, while getParams puts it last.
	 */
	public HomeworkQuestionRequest(String questionId, String homeworkId, String homeworkIndex) {
		this.questionId = questionId;
		this.homeworkId = homeworkId;
		this.homeworkIndex = homeworkIndex;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("homework_id", new ParamValue(homeworkId, true));
		paramMap.put("homework_index", new ParamValue(homeworkIndex, true));
		paramMap.put("question_id", new ParamValue(questionId, true));
		return paramMap;
	}
}
