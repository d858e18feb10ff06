/*
 * Parses the JSON reply for one question's detail into a QuestionInfo plus its position, its
 * counts, a defend flag and optional homework and practice fields. parseRawData fills every field
 * from the root object with opt accessors, so missing keys give 0, false, empty strings or an
 * empty id list instead of failing. Only text that is not a JSON object leads to error code 2002,
 * and empty input returns null.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 习题详情返回数据模型
 */
public class QuestionDetailResult extends BaseResponse {
	public static final String KEY_QUESTION = "question";
	public static final String KEY_COUNT = "count";
	public static final String KEY_INDEX = "index";
	public static final String KEY_BIG_QUESTION_COUNT = "big_question_count";
	public static final String KEY_IS_DEFEND_QUESTION = "is_defend_question";

	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;

	private QuestionInfo question;
	private int index;// 习题的索引
	private int bigQuestionCount;
	private int count;// 题目数量
	private boolean isDefendQuestion;

	// 以下是返回其他数据
	private String homeworkId = "";// 作业id
	private String homeworkIndex = "";// 作业题目index
	private List<String> questionIds = new ArrayList<String>();// 题目id集合
	private String practiceType = "";// 练习类型

	public static QuestionDetailResult parseRawData(String rawData) {
		if (!StringUtils.isNotEmpty(rawData))
			return null;

		QuestionDetailResult result = new QuestionDetailResult();
		try {
			JSONObject object = new JSONObject(rawData);
			// optJSONObject gives null for a missing question key, and that null goes to
			// QuestionInfo.fromJson unchanged.
			result.setQuestion(QuestionInfo.fromJson(object
					.optJSONObject(KEY_QUESTION)));
			result.setCount(object.optInt(KEY_COUNT));
			result.setIndex(object.optInt(KEY_INDEX));
			result.setBigQuestionCount(object.optInt(KEY_BIG_QUESTION_COUNT));
			// Only the integer 1 marks a defend question; an absent key or any other value gives
			// false.
			result.setDefendQuestion(object.optInt(KEY_IS_DEFEND_QUESTION) == 1);
			result.setHomeworkId(object.optString("homework_id"));
			result.setHomeworkIndex(object.optString("homework_index"));
			result.setPracticeType(object.optString("practice_type"));

			// A missing or non-array question_ids leaves an empty list rather than null, and the
			// ids keep their array order.
			JSONArray array = object.optJSONArray("question_ids");
			List<String> questionIds = new ArrayList<String>();
			if (array != null)
				for (int i = 0; i < array.length(); i++) {
					questionIds.add(array.optString(i));
				}
			result.setQuestionIds(questionIds);

			result.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setErrorCode(2002);
		}
		return result;
	}

	public String getPracticeType() {
		return practiceType;
	}

	public void setPracticeType(String practiceType) {
		this.practiceType = practiceType;
	}

	public List<String> getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(List<String> questionIds) {
		this.questionIds = questionIds;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkIndex() {
		return homeworkIndex;
	}

	public void setHomeworkIndex(String homeworkIndex) {
		this.homeworkIndex = homeworkIndex;
	}

	public QuestionInfo getQuestion() {
		return question;
	}

	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getBigQuestionCount() {
		return bigQuestionCount;
	}

	public void setBigQuestionCount(int bigQuestionCount) {
		this.bigQuestionCount = bigQuestionCount;
	}

	public boolean isDefendQuestion() {
		return isDefendQuestion;
	}

	public void setDefendQuestion(boolean isDefendQuestion) {
		this.isDefendQuestion = isDefendQuestion;
	}
}
