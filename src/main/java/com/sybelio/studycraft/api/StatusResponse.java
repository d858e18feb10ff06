package com.sybelio.studycraft.api;

import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class StatusResponse extends BaseResponse {

	public StatusResponse() {
		super();
	}

	/**
	 * Returns null for empty input. No fields are read: any JSON object
	 * text gives 0, while array or malformed text gives 2002.
	 */
	public static StatusResponse parseRawData(String json) {
		StatusResponse resp = null;
		if (StringUtils.isNotEmpty(json)) {
			resp = new StatusResponse();
			try {
				// only checks that the data is valid JSON
				new JSONObject(json);
				resp.setCode(0);
			} catch (Exception e) {
				e.printStackTrace();
				resp.setCode(2002);
			}
		}
		return resp;
	}
}
