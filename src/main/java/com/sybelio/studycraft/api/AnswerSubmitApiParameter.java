/*
 * Packs one answer submission into the four-entry ParamMap that the request layer reads through
 * ParamsProvider: homework id, question id, answer text and duration.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class AnswerSubmitApiParameter implements ParamsProvider {
	private String homeworkId = "";
	private String questionId = "";
	private String answers = "";
	private int duration = 0;

	public AnswerSubmitApiParameter(String homeworkId, String questionId, String answers, int duration) {
		this.homeworkId = homeworkId;
		this.questionId = questionId;
		this.answers = answers;
		this.duration = duration;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();

		paramMap.put("homework_id", new ParamMap.ParamValue(this.homeworkId, true));
		paramMap.put("question_id", new ParamMap.ParamValue(this.questionId, true));
		paramMap.put("answers", new ParamMap.ParamValue(this.answers, true));
		// The int duration becomes its decimal text, so 45 is sent as "45", matching the string
		// values of the other three entries.
		paramMap.put("duration", new ParamMap.ParamValue("" + this.duration, true));

		return paramMap;
	}

}
