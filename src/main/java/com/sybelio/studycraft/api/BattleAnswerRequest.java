/*
 * Holds one battle answer and turns it into request parameters. The battle id is fixed at
 * construction and the other details come from setAnswerDetails. Until that runs, getParams sends
 * an empty answer, 0 for duration and index, and null for question id and season.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class BattleAnswerRequest implements ParamsProvider {

	private String answer = "";
	private int duration;
	private String battleId = "";
	private int index;
	private String questionId;
	private String season;

	public BattleAnswerRequest(String battleId) {
		this.battleId = battleId;
	}

	public void setAnswerDetails(String answer, int duration, int index, String questionId, String season) {
		this.answer = answer;
		this.duration = duration;
		this.index = index;
		this.questionId = questionId;
		this.season = season;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("answer", new ParamValue(answer, true));
		// Numbers go out as decimal text, so a duration of 12 becomes "12".
		map.put("duration", new ParamValue(duration + "", true));
		map.put("battle_id", new ParamValue(battleId, true));
		map.put("index", new ParamValue(index + "", true));
		map.put("question_id", new ParamValue(questionId, true));
		map.put("season", new ParamValue(season, true));
		return map;
	}

}
