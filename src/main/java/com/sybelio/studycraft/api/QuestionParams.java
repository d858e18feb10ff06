/*
 * Request parameters for one question: the map that BaseApiRequest builds from the given sequence,
 * plus question_id.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class QuestionParams extends BaseApiRequest {

	private int sequence=-1;
	
	private String questionId;

	public QuestionParams(String questionId,int sequence) {
		
		super(sequence);
		
		this.questionId = questionId;

	}

	/**
	 * 请求参数
	 * 
	 * @return 请求参数
	 */
	@Override
	public ParamMap getParams()
	{
		ParamMap params = super.getParams();
		params.put("question_id", new ParamMap.ParamValue(questionId, true));
		return params;
	}
	
	
}
