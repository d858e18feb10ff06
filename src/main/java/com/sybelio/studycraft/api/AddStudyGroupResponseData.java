/*
 * Turns the JSON text of an add-study-group reply into a response holding the integer "result"
 * field. The error code is 0 when the JSON parses and 2002 when it does not.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class AddStudyGroupResponseData extends BaseResponse {

	private static TagLogger LOG = new TagLogger("AddStudyGrouptApiResponseData");

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Logs the raw text before checking it, then returns null for empty input. A missing "result"
	 * key reads as 0 through optInt.
	 */
	public static AddStudyGroupResponseData parseRawData(String rawData) {
		AddStudyGroupResponseData addStudyGroupResponseData = null;
		LOG.info(rawData);
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}
		addStudyGroupResponseData = new AddStudyGroupResponseData();

		try {
			JSONObject jo = new JSONObject(rawData);
			int result = jo.optInt("result");
			addStudyGroupResponseData.setResult(result);
			addStudyGroupResponseData
					.setErrorCode(0);
		} catch (JSONException e) {
			// On malformed JSON the object is still returned, with result left at 0 and error code
			// 2002.
			e.printStackTrace();
			addStudyGroupResponseData
					.setErrorCode(2002);
			return addStudyGroupResponseData;
		}
		return addStudyGroupResponseData;
	}

}
