/*
 * Turns the body of a challenge-accept call into a response that carries only an error code: 0
 * when the body parses as a JSON object, 2002 when it does not, and null for an empty body.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeAcceptResponse extends BaseResponse {
	private static TagLogger log = new TagLogger("StudyGroupChallengeAcceptApiResponseData");
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public static ChallengeAcceptResponse parseRawData(String rawData) {
		// Logs before the emptiness check, so an empty body is logged too.
		log.info(rawData);
		if (StringUtils.isNotEmpty(rawData)) {
			ChallengeAcceptResponse info = new ChallengeAcceptResponse();
			try {
				new JSONObject(rawData);
				info.setErrorCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				info.setErrorCode(2002);
			}
			return info;
		}
		return null;
	}
}
