/*
 * Holds the six values of one answer submission and rebuilds them as named parameters on each
 * getParams call. The submit type is kept as an int and only becomes text there.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class AnswerSubmitRequest implements ParamsProvider {
	private String homeworkId = "";
	private String duration = "";
	private String answers = "";
	private String index = "";
	private String practiceType = "";
	private int submitType = SUBMIT_TYPE_NORMAL;
	
	/**
	 * These are the values meant for submitType. The constructor stores any int it is given
	 * without checking it against them.
	 */
	public static final int SUBMIT_TYPE_NORMAL = 1;
	public static final int SUBMIT_TYPE_FORCED = 2;
	
	public AnswerSubmitRequest(String homeworkId, String duration, String answers, String index, String practiceType, int submitType) {
		this.homeworkId = homeworkId;
		this.duration = duration;
		this.answers = answers;
		this.index = index;
		this.practiceType = practiceType;
		this.submitType = submitType;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("homework_id", new ParamValue(homeworkId, true));
		paramMap.put("answers", new ParamValue(answers, true));
		paramMap.put("duration", new ParamValue(duration, true));
		paramMap.put("index", new ParamValue(index, true));
		// String concatenation renders the int, so SUBMIT_TYPE_FORCED is sent as the text "2".
		paramMap.put("submit_type", new ParamValue("" +submitType, true));
		paramMap.put("practice_type", new ParamValue(practiceType, true));
		return paramMap;
	}

}
