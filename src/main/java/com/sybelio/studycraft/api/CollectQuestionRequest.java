/*
 * Turns three strings fixed at construction into a new parameter map on each getParams call, keyed
 * homework_id, index and question_id.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

/**
 * Adds one question of a homework part to the error book.
 */
public class CollectQuestionRequest implements ParamsProvider {
	private String homeworkId;
	private String index;
	private String questionId;

	public CollectQuestionRequest(String homeworkId, String index, String questionId) {
		this.homeworkId = homeworkId;
		this.index = index;
		this.questionId = questionId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		// Values go in as given, so a null field is put as null rather than as text.
		paramMap.put("homework_id", new ParamValue(homeworkId, true));
		paramMap.put("index", new ParamValue(index, true));
		paramMap.put("question_id", new ParamValue(questionId, true));
		return paramMap;
	}
}
