/*
 * Ignores the body's content. Any input that StringUtils.isNotEmpty accepts yields a response with
 * code 0; anything else yields null.
 */
package com.sybelio.studycraft.api;

import com.sybelio.util.StringUtils;

public class SimpleResponse extends BaseResponse {

	public static SimpleResponse parseRawData(String rawData) {
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}
		SimpleResponse response = new SimpleResponse();
		response.setCode(0);
		return response;
	}
}
