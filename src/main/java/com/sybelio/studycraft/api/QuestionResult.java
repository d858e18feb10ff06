/*
 * Parses the reply for a single question into its QuestionInfo, the total question count and this
 * question's index. A missing count or index reads as 0 through optInt. Text that is not a JSON
 * object sets error code 2002, while empty input returns null instead of a result.
 */
package com.sybelio.studycraft.api;

import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取单个习题
 * 
 */
public class QuestionResult extends BaseResponse {
	public static final String KEY_QUESTION = "question";
	public static final String KEY_COUNT = "count"; //总题数
	public static final String KEY_INDEX = "index";  //当前题的索引

	private QuestionInfo question;
	private int count;
	private int index;

	public static QuestionResult parseRawData(String rawData) {
		if (!StringUtils.isNotEmpty(rawData))
			return null;

		QuestionResult result = new QuestionResult();
		try {
		    JSONObject object = new JSONObject(rawData);
		    // A missing question key passes null to QuestionInfo.fromJson.
		    result.setQuestion(QuestionInfo.fromJson(object.optJSONObject(KEY_QUESTION)));
		    result.setCount(object.optInt(KEY_COUNT));
		    result.setIndex(object.optInt(KEY_INDEX));
		    
		    result.setErrorCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setErrorCode(2002);
        }
		return result;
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
}
