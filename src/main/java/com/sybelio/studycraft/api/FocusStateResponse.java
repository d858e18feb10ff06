/*
 * Reads focus_count and focus_state from a JSON reply into ints and sets code 0. Empty input gives
 * null, and a body that is not a JSON object sets code 2002.
 */
package com.sybelio.studycraft.api;

import com.sybelio.util.StringUtils;

import org.json.JSONObject;

public class FocusStateResponse extends BaseResponse {

	private int focusCount;
	private int focusState;

	public FocusStateResponse() {
	}

	public static FocusStateResponse parseRawData(String rawData) {
		FocusStateResponse responseData = null;
		if (!StringUtils.isNotEmpty(rawData))
			return responseData;

		responseData = new FocusStateResponse();

		try {

			JSONObject rootObj = new JSONObject(rawData);

			// optInt yields 0 for a missing or non-numeric key, so an object without these keys
			// still parses with code 0 and both values 0.
			responseData.setFocusCount(rootObj.optInt("focus_count"));
			responseData.setFocusState(rootObj.optInt("focus_state"));

			responseData.setCode(0);
		} catch (Exception e) {
			e.printStackTrace();

			responseData.setCode(2002);
		}

		return responseData;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	public int getFocusState() {
		return focusState;
	}

	public void setFocusState(int focusState) {
		this.focusState = focusState;
	}

}
