/*
 * Parses the response that starts a battle: a questions link, the two players' profiles, three
 * music links, a shake flag, a season number and the list of questions, each with an id and a time
 * in seconds. parseRawData stores each part on the set as soon as it is read and reads the
 * questions array last. So if that array is missing, the earlier fields are already set while the
 * question list stays empty and the code is 2002. BattleQuestion also has answered, correct,
 * skipped and answerText fields that parsing leaves at their defaults.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.BattleData.BattleResultInfo.BattleUserInfo;
import com.sybelio.util.StringUtils;

public class BattleQuestionSet extends BaseResponse {

	private static final String QUESTIONS_URL_KEY = "questions_url";
	private static final String CURRENT_USER_KEY = "current_user_info";
	private static final String RIVAL_USER_KEY = "rival_user_info";
	private static final String QUESTIONS_KEY = "questions_info";
	private static final String BACKGROUND_MUSIC_KEY = "background_music_url";
	private static final String RIGHT_MUSIC_KEY = "right_music_url";
	private static final String WRONG_MUSIC_KEY = "wrong_music_url";
	private static final String SHAKE_KEY = "is_shake";

	private List<BattleQuestion> questions = new ArrayList<BattleQuestion>();

	private String backgroundMusicUrl = "";
	private String rightMusicUrl = "";
	private String wrongMusicUrl = "";
	private boolean shake = false;

	private BattleUserInfo currentUser;
	private BattleUserInfo rivalUser;
	private String questionsUrl;
	private int season;

	/**
	 * Returns null when isNotEmpty rejects raw, and otherwise an object whose code is 0 on success
	 * or 2002 after a JSONException.
	 */
	public static BattleQuestionSet parseRawData(String raw) {
		BattleQuestionSet set = null;
		if (StringUtils.isNotEmpty(raw)) {
			set = new BattleQuestionSet();
			try {
				JSONObject json = new JSONObject(raw);

				String url = json.optString(QUESTIONS_URL_KEY);
				set.setQuestionsUrl(url);

				// The user objects are created even when the key is missing, so once the JSON text
				// has parsed, getCurrentUser and getRivalUser return objects holding empty strings
				// and a state of 0 rather than null.
				JSONObject currentUserJson = json.optJSONObject(CURRENT_USER_KEY);
				BattleUserInfo currentUser = new BattleUserInfo();
				currentUser.fromJson(currentUserJson);
				set.setCurrentUser(currentUser);

				JSONObject rivalUserJson = json.optJSONObject(RIVAL_USER_KEY);
				BattleUserInfo rivalUser = new BattleUserInfo();
				rivalUser.fromJson(rivalUserJson);
				set.setRivalUser(rivalUser);

				String backgroundUrl = json.optString(BACKGROUND_MUSIC_KEY);
				set.setBackgroundMusicUrl(backgroundUrl);

				String rightMusicUrl = json.optString(RIGHT_MUSIC_KEY);
				set.setRightMusicUrl(rightMusicUrl);

				String wrongMusicUrl = json.optString(WRONG_MUSIC_KEY);
				set.setWrongMusicUrl(wrongMusicUrl);

				// Only 1 enables shake; a missing key reads as 0, giving false.
				boolean isShake = json.optInt(SHAKE_KEY) == 1 ? true : false;
				set.setShake(isShake);
				
				// Read with optInt, so a missing season is 0; it is kept as a number here, while
				// BattleAnswerRequest takes season as a string.
				int season = json.optInt("season");
				set.setSeason(season);

				List<BattleQuestion> list = new ArrayList<BattleQuestionSet.BattleQuestion>();
				// getJSONArray throws if questions_info is missing or not an array, which skips
				// both setQuestions and setCode(0).
				JSONArray array = json.getJSONArray(QUESTIONS_KEY);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.optJSONObject(i);
					BattleQuestion question = new BattleQuestion();
					question.fromJson(jsonObject);
					list.add(question);
				}
				set.setQuestions(list);

				set.setCode(0);
			} catch (JSONException e) {
				set.setCode(2002);
				e.printStackTrace();
			}
		}
		return set;
	}

	
	public int getSeason() {
		return season;
	}

	
	public void setSeason(int season) {
		this.season = season;
	}

	public List<BattleQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<BattleQuestion> questions) {
		this.questions = questions;
	}

	public String getBackgroundMusicUrl() {
		return backgroundMusicUrl;
	}

	public void setBackgroundMusicUrl(String backgroundMusicUrl) {
		this.backgroundMusicUrl = backgroundMusicUrl;
	}

	public String getRightMusicUrl() {
		return rightMusicUrl;
	}

	public void setRightMusicUrl(String rightMusicUrl) {
		this.rightMusicUrl = rightMusicUrl;
	}

	public String getWrongMusicUrl() {
		return wrongMusicUrl;
	}

	public void setWrongMusicUrl(String wrongMusicUrl) {
		this.wrongMusicUrl = wrongMusicUrl;
	}

	public boolean isShake() {
		return shake;
	}

	public void setShake(boolean shake) {
		this.shake = shake;
	}

	public String getQuestionsUrl() {
		return questionsUrl;
	}

	public void setQuestionsUrl(String questionsUrl) {
		this.questionsUrl = questionsUrl;
	}

	public BattleUserInfo getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(BattleUserInfo currentUser) {
		this.currentUser = currentUser;
	}

	public BattleUserInfo getRivalUser() {
		return rivalUser;
	}

	public void setRivalUser(BattleUserInfo rivalUser) {
		this.rivalUser = rivalUser;
	}

	public static class BattleQuestion {

		private static final String QUESTION_ID_KEY = "question_id";
		private static final String SECONDS_KEY = "seconds";

		public String questionId = "";
		public int seconds;
		public boolean answered = false;
		public boolean correct = false;
		public boolean skipped = false;
		public String answerText = "";

		/**
		 * A missing question_id gives an empty string and a missing seconds gives 0.
		 */
		public void fromJson(JSONObject json) {
			this.questionId = json.optString(QUESTION_ID_KEY);
			this.seconds = json.optInt(SECONDS_KEY);
		}

	}

}
