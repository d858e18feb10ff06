/*
 * Parses a JSON reply into a list of Question values, each holding a text, an index and a selected
 * flag. A missing questions array gives an empty list with code 0. Any exception sets code 2002.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class QuestionListResponse extends BaseResponse {
	private List<Question> questions = new ArrayList<QuestionListResponse.Question>();

	public static QuestionListResponse parseRawData(String rawData) {
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}

		QuestionListResponse response = new QuestionListResponse();

		try {
			JSONObject jsonObject = new JSONObject(rawData);
			JSONArray jsonArray = jsonObject.optJSONArray("questions");
			
			List<Question> questions = new ArrayList<QuestionListResponse.Question>();
			
			if(jsonArray != null){
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject yields null for a non-object element, and fromJson then
					// returns null, so the list can hold null entries.
					Question q = Question.fromJson(jsonArray.optJSONObject(i));
					questions.add(q);
				}
			}
			
			response.setQuestions(questions);
			response.setCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(2002);
		}
		
		return response;
	}

	public static class Question {
		public String content = "";
		public int index;
		/**
		 * The selected flag is not read from JSON, so every parsed question starts unselected.
		 */
		public boolean selected = false;

		public Question(String text, int idx) {
			content = text;
			index = idx;
		}
		
		public static Question fromJson(JSONObject json){
			if(json == null){
				return null;
			}
			
			// A missing index reads as 0 and missing content as an empty string.
			return new Question(json.optString("content"), json.optInt("index"));
		}
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}
}
