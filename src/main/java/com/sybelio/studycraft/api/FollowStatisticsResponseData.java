/*
 * Parses a follow-statistics reply into a FollowStatistics built from the follower_count and
 * user_follow_count strings, and keeps the raw text as the response data.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.model.FollowStatistics;
import com.sybelio.util.StringUtils;

public class FollowStatisticsResponseData extends BaseResponse {

	private FollowStatistics followStatistics;

	/**
	 * Returns null for empty input. Missing keys become "" through optString. Malformed JSON
	 * returns the response with error code 2002 and no FollowStatistics set.
	 */
	public static FollowStatisticsResponseData parseRawData(String rawData) {
		FollowStatisticsResponseData responseData = null;
		try {
			if (!StringUtils.isNotEmpty(rawData)) {
				return null;
			}

			responseData = new FollowStatisticsResponseData();
			JSONObject jobject = new JSONObject(rawData);
			FollowStatistics followStatistics = new FollowStatistics(jobject
					.optString("follower_count"),
					jobject.optString("user_follow_count"));

			responseData.setFollowStatistics(followStatistics);
			responseData.setData(rawData);

			responseData.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			responseData.setErrorCode(2002);
		}
		return responseData;

	}

	public FollowStatistics getFollowStatistics() {
		return followStatistics;
	}

	public void setFollowStatistics(FollowStatistics followStatistics) {
		this.followStatistics = followStatistics;
	}
}
