/*
 * Parses a user-list reply into a list of UserProfile objects taken from the optional "users"
 * array. The text of each array element is handed to UserProfile.parseRawData. UserGroup offers a
 * separate parser for an object with title, more and type fields and its own users array;
 * parseRawData does not call it.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class UserListResponseData extends BaseResponse {

	/**
	 * Starts empty, so a failed parse still returns an empty list rather than null.
	 */
	private List<UserProfile> users = new ArrayList<UserProfile>();

	public static class UserGroup {

		public String title = "";
		public String more = "";
		public int type;

		public List<UserProfile> users = new ArrayList<UserProfile>();

		public UserGroup(String title, String more, int type, List<UserProfile> users) {
			this.title = title;
			this.more = more;
			this.type = type;
			this.users = users;
		}

		/**
		 * Returns null for a null object or a JSONException. A missing "users" array gives
		 * a group with an empty user list.
		 */
		public static UserGroup fromJson(JSONObject jobject) {
			if (jobject == null) {
				return null;
			}
			try {
			
				String title = jobject.optString("title");
				String more = jobject.optString("more");
				int type = jobject.optInt("type");
				

				JSONArray jsonArray = jobject.optJSONArray("users");
				List<UserProfile> users = new ArrayList<UserProfile>();
				// A missing users array gives a group with an empty list, while the other fields
				// still come from the object.
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						UserProfile user = UserProfile.parseRawData(jsonArray.optJSONObject(i).toString());
						users.add(user);
					}
				}
				return new UserGroup(title,more,type,users);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Returns null for empty input. Malformed JSON gives error code 2002 with an empty list, and a
	 * missing users key gives an empty list with error code 0.
	 */
	public static UserListResponseData parseRawData(String rawData) {
		UserListResponseData userListResponseData = null;
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}
		userListResponseData = new UserListResponseData();

		try {

			JSONObject jobject = new JSONObject(rawData);
			JSONArray jsonArray = jobject.optJSONArray("users");
			List<UserProfile> users = new ArrayList<UserProfile>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// optString hands each element's JSON text to UserProfile.parseRawData. Whatever
					// it returns, including null, is added.
					UserProfile user = UserProfile.parseRawData(jsonArray.optString(i));
					users.add(user);
				}
			}

			userListResponseData.setUsers(users);
			userListResponseData.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			userListResponseData.setErrorCode(2002);
		}
		return userListResponseData;

	}

	public List<UserProfile> getUsers() {
		return users;
	}

	public void setUsers(List<UserProfile> users) {
		this.users = users;
	}

}
