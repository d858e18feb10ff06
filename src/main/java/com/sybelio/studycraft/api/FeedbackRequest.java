/*
 * Carries feedback about one question. getParams sends the question id, the type, the detail text
 * and the feedback type as four parameters, each wrapped in a ParamValue flagged true.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class FeedbackRequest implements ParamsProvider {

	private String questionId = "";
	private String type = "";
	private String detail = "";
	private String feedbackType = "1";
    

	/**
	 * The three-argument form fixes feedback_type at "1"; the four-argument constructor is the
	 * only way to send another value.
	 */
	public FeedbackRequest(String questionId, String type, String detail) {
		this.questionId = questionId;
		this.type = type;
		this.detail = detail;
		this.feedbackType = "1";
	}
	
	public FeedbackRequest(String questionId, String type, String detail, String feedbackType) {
		this.questionId = questionId;
		this.type = type;
		this.detail = detail;
		this.feedbackType = feedbackType;
	}

    @Override
    public ParamMap getParams() {
	    ParamMap params = new ParamMap();

	    params.put("question_id", new ParamMap.ParamValue(questionId, true));
	    params.put("type", new ParamMap.ParamValue(type, true));
	    params.put("detail", new ParamMap.ParamValue(detail, true));
	    params.put("feedback_type", new ParamMap.ParamValue(feedbackType, true));
	    return params;
    }
}
