/*
 * Sends a question id and an integer cancel state as the two parameters question_id and cancel.
 * The state is turned into decimal text, so 0 goes out as "0". A new map is built on each call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class QuestionCancelParameter implements ParamsProvider {
	TagLogger logger = new TagLogger("SelfStudyQuestionApiParameter");
	private String questionId;
	private int cancel;

	public QuestionCancelParameter(String qid, int cancelState) {
		questionId = qid;
		cancel = cancelState;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("question_id", new ParamValue(questionId, true));
		params.put("cancel", new ParamValue(String.valueOf(cancel), true));
		return params;
	}
}
