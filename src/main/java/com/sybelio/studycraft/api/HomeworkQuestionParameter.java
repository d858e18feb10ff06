/*
 * Sends five homework-question values as strings: homework_id, index, question_id, picture_id and
 * practice_type, each taken unchanged from the constructor.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkQuestionParameter implements ParamsProvider {

	private String homeworkId;
	private String index;
	/**
	 * These "" defaults never survive construction, because the constructor assigns every field,
	 * even when given null.
	 */
	private String questionId = "";
	private String pictureId = "";
	private String practiceType = "";

	public HomeworkQuestionParameter(String homeworkId, String index,
			String questionId, String picture_id, String practiceType) {
		this.homeworkId = homeworkId;
		this.index = index;
		this.questionId = questionId;
		this.pictureId = picture_id;
		this.practiceType = practiceType;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("homework_id", new ParamValue(homeworkId, true));
		params.put("index", new ParamValue(index, true));
		params.put("question_id", new ParamValue(questionId, true));
		params.put("picture_id", new ParamValue(pictureId, true));
		params.put("practice_type", new ParamValue(practiceType, true));
		return params;
	}
}
