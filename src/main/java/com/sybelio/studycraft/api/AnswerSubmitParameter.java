/*
 * Holds the data for submitting one answer and turns it into request parameters. The constructor
 * stores the question id, fight id, answer text and a millisecond value, and getParams builds a
 * new ParamMap with four entries on every call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 提交答案的参数
 */
public class AnswerSubmitParameter implements ParamsProvider {

	private String questionId;
	private String fightId;
	private String answers;
	private long adjustMsec;

	public AnswerSubmitParameter(String qid, String fightId, String answers,
								 long usedTime) {
		questionId = qid;
		this.fightId = fightId;
		this.answers = answers;
		adjustMsec = usedTime;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();

		params.put("question_id", new ParamValue(questionId, true));
		params.put("answers", new ParamValue(answers, true));
		params.put("fight_id", new ParamValue(fightId, true));
		// The long is sent as decimal text, so a value of 1500 goes out as "1500".
		params.put("adjust_msec", new ParamValue(String.valueOf(adjustMsec), true));

		return params;
	}
}
