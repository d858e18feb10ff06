/*
 * Builds the parameters for a query about one question's answers. The constructor fixes direction,
 * answer id and question id, and setTimestamp can add a timestamp later. getParams then turns
 * these into six string entries, two of which are fixed values.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 答疑请求Parameter
 *
 */
public class AnswerQuestionApiParameter implements ParamsProvider{

	/**
	 * Sent as the order value on every request, and no setter changes it.
	 */
	private static final int DEFAULT_ORDER = 1;
	public static final int DEFAULT_DIRECT = 0;
	private int direct;                            //direct (int): 查询方向
	private String questionId;                      //question_id (str): question_id
	private String timestamp;                      //timestamp (str): 时间戳
	private String answerId;                     //answer_id (str): 回答id

	/**
	 * The timestamp is not set here and stays null until setTimestamp is called.
	 */
	public AnswerQuestionApiParameter(int direct, String answerId,
			String questionId) {
		super();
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
	public String getQuestionId() {
		return questionId;
	}
	
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Each value is made into text by concatenation, so a question id or timestamp that is still
	 * null is sent as the text null, while answerId is passed unchanged and limit is always 0.
	 */
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("direct", new ParamMap.ParamValue(""+direct, true));
		params.put("order", new ParamMap.ParamValue(""+DEFAULT_ORDER, true));
		params.put("question_id", new ParamMap.ParamValue(questionId + "", true));
		params.put("limit", new ParamMap.ParamValue(0 + "", true));
		params.put("timestamp", new ParamMap.ParamValue(timestamp + "", true));
		params.put("answer_id", new ParamMap.ParamValue(answerId, true));
		return params;
	}
	
}
