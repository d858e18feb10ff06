/*
 * Turns the raw defence-question response text into a DefenceQuestionsResponse. parseRawData
 * parses the whole text as one JSON object and hands it to DefenceInfo.fromJson, which reads three
 * counts and the list of question strings. The result code is 0 on success and 2002 when the JSON
 * cannot be read; in that case defence stays null.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * 获取防守的问题
 */
public class DefenceQuestionsResponse extends BaseResponse{

	private DefenceInfo defence;

	/**
	 * Returns null only when StringUtils.isNotEmpty rejects data. Malformed or incomplete JSON
	 * still yields a response, with code 2002.
	 */
	public static DefenceQuestionsResponse parseRawData(final String data) {
		DefenceQuestionsResponse defenceRes = null;
		if (!StringUtils.isNotEmpty(data)) {
			return defenceRes;
		}
		defenceRes = new DefenceQuestionsResponse();
		try {
			JSONObject json = new JSONObject(data);
			DefenceInfo defence = DefenceInfo.fromJson(json);
			defenceRes.setDefence(defence);
			defenceRes.setCode(0);
		} catch (JSONException e) {
			defenceRes.setCode(2002);
			e.printStackTrace();
		}
		return defenceRes;
	}

	public DefenceInfo getDefence() {
		return defence;
	}

	public void setDefence(DefenceInfo defence) {
		this.defence = defence;
	}


	/**
	 * 防守信息
	 *
	 * defence_ques_max 防守题目最大数
	 * defence_ques_min 防守题目最小数
	 * defence_ques_count 防守成功所需回答题数
	 * defence_questions 防守题目
	 */
	public static class DefenceInfo{

		private int quesMax;
		private int quesMin;
		private int quesCount;
		private ArrayList<String> questions = new ArrayList<String>();

		private final static String KEY_DEFENCE_QUES_MAX = "defence_ques_max";
		private final static String KEY_DEFENCE_QUES_MIN = "defence_ques_min";
		private final static String KEY_DEFENCE_QUES_COUNT = "defence_ques_count";
		private final static String KEY_DEFENCE_QUESTIONS = "defence_questions";

		public DefenceInfo(int max, int min, int count, ArrayList<String> questions){
			this.quesMax = max;
			this.quesMin = min;
			this.quesCount = count;
			this.questions = questions;
		}

		public int getQuesMax() {
			return quesMax;
		}

		public int getQuesMin() {
			return quesMin;
		}

		public int getQuesCount() {
			return quesCount;
		}

		public ArrayList<String> getQuestions() {
			return questions;
		}

		/**
		 * The three counts use optInt, so an absent key gives 0. defence_questions is required:
		 * getJSONArray throws when it is missing, and parseRawData then reports 2002. Example:
		 * {"defence_ques_max":5,"defence_questions":["a","b"]} gives max 5, min 0, count 0 and
		 * questions a, b.
		 */
		public static DefenceInfo fromJson(JSONObject json) throws JSONException {
			int quesMax = json.optInt(KEY_DEFENCE_QUES_MAX);
			int quesMin = json.optInt(KEY_DEFENCE_QUES_MIN);
			int quesCount = json.optInt(KEY_DEFENCE_QUES_COUNT);
			JSONArray defenceQues = json.getJSONArray(KEY_DEFENCE_QUESTIONS);
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i< defenceQues.length(); i++) {
				String item = defenceQues.getString(i);
				arrayList.add(item);
			}
			return new DefenceInfo(quesMax, quesMin, quesCount, arrayList);
		}

	}
}
