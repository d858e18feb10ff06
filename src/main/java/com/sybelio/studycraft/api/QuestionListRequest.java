/*
 * Builds the parameters for fetching a list of questions, anchored on a question id and an answer
 * id. Each request sends the given direction, with limit fixed at LIMIT (20) and order fixed at
 * -1.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionListRequest implements ParamsProvider {
	public static final int LIMIT = 20;

	private static final int ORDER_NONE = -1;

	private int direct;

	private String answerId;

	private String questionId;

	private String timestamp;

	public QuestionListRequest(int direct, String answerId, String questionId) {
		setDirect(direct);
		this.answerId = answerId;
		this.questionId = questionId;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public int getDirect() {
		return direct;
	}

	public String getAnswerId() {
		return answerId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("order",
				new ParamMap.ParamValue(String.valueOf(ORDER_NONE), true));
		params.put("question_id", new ParamMap.ParamValue(questionId + "", true));
		params.put("direct", new ParamMap.ParamValue(direct + "", true));
		params.put("limit", new ParamMap.ParamValue(LIMIT + "", true));
		// timestamp stays null until setTimestamp is called, and string concatenation then sends
		// the text null. question_id behaves the same way when it is null.
		params.put("timestamp", new ParamMap.ParamValue(timestamp + "", true));
		params.put("answer_id", new ParamMap.ParamValue(answerId, true));
		return params;
	}

	public String getQuestionId() {
		return questionId;
	}
}
