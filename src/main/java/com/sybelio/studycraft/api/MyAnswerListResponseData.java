/*
 * Parses the JSON for a list of the user's answers into AnswerItem objects held in a BaseResponse.
 * parseRawData reads the top-level questions array, hands each element's text to
 * AnswerItem.parseRawData and keeps the non-null results. Error code 0 marks success and 2002
 * marks any JSON failure. Each AnswerItem copies flat fields, decodes picture_urls into a string
 * array and keeps the raw element text.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class MyAnswerListResponseData extends BaseResponse {

	/**
	 * Starts as an empty list, so after a failed parse getAnswers still returns a non-null list
	 * unless setAnswers is given null.
	 */
	private List<AnswerItem> answers = new ArrayList<AnswerItem>();

	public List<AnswerItem> getAnswers() {
		return answers;
	}

	public void setAnswers(List<AnswerItem> answers) {
		this.answers = answers;
	}

	public static MyAnswerListResponseData parseRawData(String rawData) {
		// Input rejected by StringUtils.isNotEmpty yields null rather than a result object, so
		// callers must check for null as well as the error code.
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}

		logger.info(rawData);

		MyAnswerListResponseData result = new MyAnswerListResponseData();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rawData);
			// getJSONArray throws when questions is missing or not an array, which sends control
			// to the catch and sets code 2002.
			JSONArray jsonArray = jsonObject.getJSONArray("questions");
			List<AnswerItem> answerItems = new ArrayList<AnswerItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// One bad element throws out of the loop, so the list is never stored and answers
				// keeps its initial empty list; an element whose text is empty gives null and is
				// skipped.
				AnswerItem data = AnswerItem.parseRawData(jsonArray.getString(i));
				if (data != null) {
					answerItems.add(data);
				}
			}
			result.setAnswers(answerItems);
			result.setErrorCode(0);
		} catch (JSONException e) {
			result.setErrorCode(2002);
			e.printStackTrace();
		}

		return result;
	}

	public static class AnswerItem {
		private String questionId;
		private String myAnswerId;
		private String grade;
		private String createTime;
		private String timestamp;
		private String subject;
		private String content;
		private String[] pictureUrls;
		private int reward;
		private int answerNum;
		private int resolved;
		
		private String rawJson;

		public String getMyAnswerId() {
			return myAnswerId;
		}

		public void setMyAnswerId(String myAnswerId) {
			this.myAnswerId = myAnswerId;
		}

		public String getRawJson() {
			return rawJson;
		}

		public void setRawJson(String rawJson) {
			this.rawJson = rawJson;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getQuestionId() {
			return questionId;
		}

		public void setQuestionId(String questionId) {
			this.questionId = questionId;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String[] getPictureUrls() {
			return pictureUrls;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setPictureUrls(String[] pictureUrls) {
			this.pictureUrls = pictureUrls;
		}

		public int getReward() {
			return reward;
		}

		public void setReward(int reward) {
			this.reward = reward;
		}

		public String getContent() {
			return content;
		}

		public int getAnswerNum() {
			return answerNum;
		}

		public void setAnswerNum(int answerNum) {
			this.answerNum = answerNum;
		}

		public int getResolved() {
			return resolved;
		}

		public void setResolved(int resolved) {
			this.resolved = resolved;
		}

		/**
		 * Returns null for empty text; otherwise optString and optInt fill missing keys with empty
		 * strings and zero, while malformed JSON throws to the caller.
		 */
		public static AnswerItem parseRawData(String rawJson) throws JSONException {
			if (StringUtils.isEmpty(rawJson)) {
				return null;
			}

			AnswerItem answerItem = new AnswerItem();

			JSONObject jsonObject = new JSONObject(rawJson);
			answerItem.setQuestionId(jsonObject.optString("question_id"));
			answerItem.setMyAnswerId(jsonObject.optString("my_answer_id"));
			answerItem.setGrade(jsonObject.optString("grade"));
			answerItem.setCreateTime(jsonObject.optString("create_time"));

			answerItem.setTimestamp(jsonObject.optString("timestamp"));
			answerItem.setSubject(jsonObject.optString("subject"));
			answerItem.setRawJson(rawJson);

			// picture_urls is read as text and parsed again as an array; a missing key or an empty
			// array leaves pictureUrls null rather than zero-length, while for example
			// ["a.jpg","b.jpg"] gives a two-element array.
			String pictureUrls = jsonObject.optString("picture_urls");
			String[] pictureUrlsArray = null;
			if (!StringUtils.isEmpty(pictureUrls)) {
				JSONArray array = new JSONArray(pictureUrls);
				if (array.length() != 0) {
					pictureUrlsArray = new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						pictureUrlsArray[i] = array.getString(i);
					}
				}
			}
			answerItem.setPictureUrls(pictureUrlsArray);
			answerItem.setReward(jsonObject.optInt("reward"));
			answerItem.setContent(jsonObject.optString("content"));
			answerItem.setAnswerNum(jsonObject.optInt("answer_num"));
			// The resolved flag comes from the camel-case key isResolved, unlike the snake-case
			// keys above.
			answerItem.setResolved(jsonObject.optInt("isResolved"));

			return answerItem;
		}

	}

	private static TagLogger logger = new TagLogger("MyAnswerListApiResponseData");

}
