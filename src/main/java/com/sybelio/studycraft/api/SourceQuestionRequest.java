/*
 * Pairs a source question id with a question id and an index and sends all three as named
 * parameters. Only the source id has a getter.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SourceQuestionRequest implements ParamsProvider {
	private String sourceQuestionId = "";
	private String index = "";
	private String questionId = "";

	public SourceQuestionRequest(String sourceQuestionId, String questionId,  int index) {
		this.sourceQuestionId = sourceQuestionId;
		// The int index is turned into text once, here, so 0 is sent as "0".
		this.index = "" + index;
		this.questionId = questionId;
	}
	
	public String getSourceQuestionId(){
		return sourceQuestionId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("source_question_id", new ParamValue(sourceQuestionId, true));
		paramMap.put("index", new ParamValue(index, true));
		paramMap.put("question_id", new ParamValue(questionId, true));
		return paramMap;
	}

}
