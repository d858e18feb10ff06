/*
 * Parses a recommendation reply into groups of user profiles, plus fan and follow counts.
 * parseRawData walks the optional "recommends" array and hands each element to
 * RecommendGroup.fromJson. fromJson reads the title, more and type fields and its own optional
 * "users" array, turning each user object into a UserProfile. Missing arrays give empty lists and
 * missing counts give 0; only malformed top-level JSON sets error code 2002.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class RecommendListResponseData extends BaseResponse {

	/**
	 * recommends, followCount and fansCount start empty or 0, so a failed parse still returns
	 * these values rather than null.
	 */
	private List<RecommendGroup> recommends = new ArrayList<RecommendListResponseData.RecommendGroup>();
	private int followCount = 0;
	private int fansCount = 0;
	
	/**
	 * Its fields are public, so callers read title, more, type and users directly.
	 */
	public static class RecommendGroup {

		public String title = "";
		public String more = "";
		public int type;

		public List<UserProfile> users = new ArrayList<UserProfile>();

		public RecommendGroup(String title, String more, int type, List<UserProfile> users) {
			this.title = title;
			this.more = more;
			this.type = type;
			this.users = users;
		}

		/**
		 * Returns null for a null object or a JSONException. A missing "users" array gives a
		 * group with an empty user list.
		 */
		public static RecommendGroup fromJson(JSONObject jobject) {
			if (jobject == null) {
				return null;
			}
			try {
			
				String title = jobject.optString("title");
				String more = jobject.optString("more");
				int type = jobject.optInt("type");
				

				JSONArray jsonArray = jobject.optJSONArray("users");
				List<UserProfile> users = new ArrayList<UserProfile>();
				// The null check sits in the loop condition, so a missing users array skips the
				// loop and leaves the list empty.
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					// Each user object is turned back into text, because UserProfile.parseRawData
					// takes a string.
					UserProfile user = UserProfile.parseRawData(jsonArray.optJSONObject(i).toString());
					users.add(user);
				}
				return new RecommendGroup(title,more,type,users);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	public static RecommendListResponseData parseRawData(String rawData) {

		RecommendListResponseData responseData = null;
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}

		responseData = new RecommendListResponseData();

		try {

			JSONObject jobject = new JSONObject(rawData);

			JSONArray jsonArray = jobject.optJSONArray("recommends");
			List<RecommendGroup> recommends = new ArrayList<RecommendGroup>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// fromJson returns null for a non-object element or for a group it fails to
					// parse, and that null is still added, so the list can hold null entries.
					RecommendGroup recommend = RecommendGroup.fromJson(jsonArray.optJSONObject(i));
					recommends.add(recommend);
				}
			}
			
			// optInt gives 0 for a missing or non-numeric count.
			responseData.setFansCount(jobject.optInt("fans_count"));
			responseData.setFollowCount(jobject.optInt("follow_count"));
			responseData.setRecommends(recommends);
			
			
			responseData.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			responseData.setErrorCode(2002);
		}
		return responseData;

	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public List<RecommendGroup> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<RecommendGroup> recommends) {
		this.recommends = recommends;
	}
	
}
