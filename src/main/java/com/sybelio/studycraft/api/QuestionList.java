/*
 * Parses a question list response into a count and a list of Question objects, each read from one
 * element of the questions array. parseRawData gives null for empty input, error code 0 on success
 * and 2002 when any exception is raised while parsing, since it catches every Exception, not only
 * JSONException.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class QuestionList extends BaseResponse {

	/**
	 * Taken from the top-level count key, not from the size of questions; a missing key gives 0.
	 */
	private int count;
	
	private List<Question> questions = new ArrayList<Question>();
	
	public static class Question implements Serializable {

		private static final long serialVersionUid = 4844810412788053713L;

		private String content;
		
		private String imageUrl;

		private String index;

		private String count;

		/**
		 * Empty input gives null; content, image_url, index and count are kept as text and default
		 * to empty strings when absent.
		 */
		public static Question parseRawData(String jsonData)
				throws JSONException {
			Question question = null;
			if (StringUtils.isEmpty(jsonData)) {
				return null;
			} else {
				question = new Question();
				JSONObject jsonObject = new JSONObject(jsonData);
				question.setContent(jsonObject.optString("content"));
				question.setImageUrl(jsonObject.optString("image_url"));
				question.setIndex(jsonObject.optString("index"));
				question.setCount(jsonObject.optString("count"));
			}
			return question;
		}
		
		
		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getIndex() {
			return index;
		}

		public void setIndex(String index) {
			this.index = index;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}

	
	public static QuestionList parseRawData(String jsonData){
		
		QuestionList questionList = null;
		
		if (StringUtils.isNotEmpty(jsonData)) {

			questionList = new QuestionList();

			try {

				JSONObject jsonObject = new JSONObject(jsonData);
				List<Question> questions = new ArrayList<Question>();
				// optJSONArray gives null when questions is missing or not an array; the length
				// call then throws, and the catch turns that into error 2002.
				JSONArray questionArray = jsonObject.optJSONArray("questions");

				for (int i = 0; i < questionArray.length(); i++) {
					// optJSONObject gives null for a non-object element, so toString throws and
					// the whole parse ends with 2002.
					JSONObject question = questionArray.optJSONObject(i);
					questions.add(Question.parseRawData(question.toString()));
					// With an empty array this never runs, so questions stays the initial empty
					// list.
					questionList.setQuestions(questions);
				}
				questionList.setCount(jsonObject.optInt("count"));

				questionList.setErrorCode(0);

			} catch (Exception e) {
				// On failure count stays 0 and questions holds only the items parsed before the
				// exception.
				e.printStackTrace();
				questionList.setErrorCode(2002);
			}
		}
		return questionList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}
}
