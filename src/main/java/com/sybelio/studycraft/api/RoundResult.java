/*
 * Parses the result of one battle round: a RoundPlayer for the current player and one for the
 * rival, each with a score and a right flag, plus the right answer text. parseRawData sets code 0
 * once all three parts are read. It sets 2002 if the JSON text cannot be parsed, in which case me
 * and rival stay null.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class RoundResult extends BaseResponse {
	
	private static final String KEY_ME = "me";
	private static final String KEY_RIVAL = "rival";
	private static final String KEY_RIGHT_ANSWER = "right_answer";

	private RoundPlayer me;
	
	private RoundPlayer rival;
	
	private String rightAnswer = "";

	public static RoundResult parseRawData(String raw){
		RoundResult result = null;
		if(StringUtils.isNotEmpty(raw)){
			result = new RoundResult();
			try {
				JSONObject json = new JSONObject(raw);
				RoundPlayer me = new RoundPlayer();
				// A missing me or rival object still yields a RoundPlayer, with an empty score and
				// right false.
				JSONObject meJson = json.optJSONObject(KEY_ME);
				me.fromJson(meJson);
				result.setMe(me);
				
				RoundPlayer rival = new RoundPlayer();
				JSONObject rivalJson = json.optJSONObject(KEY_RIVAL);
				rival.fromJson(rivalJson);
				result.setRival(rival);
				
				String rightAnswer = json.optString(KEY_RIGHT_ANSWER);
				result.setRightAnswer(rightAnswer);
				
				result.setCode(0);
			} catch (JSONException e) {
				result.setCode(2002);
				e.printStackTrace();
			}
			
		}
		return result;
	}
	
	public RoundPlayer getMe() {
		return me;
	}

	public void setMe(RoundPlayer me) {
		this.me = me;
	}

	public RoundPlayer getRival() {
		return rival;
	}

	public void setRival(RoundPlayer rival) {
		this.rival = rival;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}
	
	public static class RoundPlayer {
		
		private static final String KEY_SCORE = "score";
		private static final String KEY_IS_RIGHT = "is_right";
		
		public String score = "";
		public boolean right = false;
		
		public void fromJson(JSONObject json){
			if(json != null){
				String score = json.optString(KEY_SCORE);
				this.score = score;
				// Only 1 counts as right; a missing is_right reads as 0, giving false.
				boolean isCorrect = json.optInt(KEY_IS_RIGHT) == 1 ? true : false;
				this.right = isCorrect;
			}
		}
		
	}

}
