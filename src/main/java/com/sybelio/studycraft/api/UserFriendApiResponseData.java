/*
 * Parses the contacts array of a JSON response into UserFriend objects, one for each element that
 * yields a friend. Each element is read field by field with opt getters. Empty input returns null.
 * A missing array or a malformed element gives code 2002 and leaves the contact list at its
 * initial empty value. Otherwise the list is replaced and code is 0. The raw text is logged at
 * error level first.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

/**
 * 学友列表返回结果类
 * 
 * 
 */
public class UserFriendApiResponseData extends BaseResponse {

	private static TagLogger logger = new TagLogger("UserFriendApiResponseData");

	/**
	 * Starts empty, so getContacts is non-null before parsing and stays this empty list when
	 * parsing fails.
	 */
	private List<UserFriend> contacts = new ArrayList<UserFriend>(); // 学友列表

	public static UserFriendApiResponseData parseRawData(String jsonData) {
		logger.error(jsonData);
		UserFriendApiResponseData data = null;
		if (!StringUtils.isNotEmpty(jsonData)) {
			return data;
		}
		data = new UserFriendApiResponseData();
		try {
			JSONObject object = new JSONObject(jsonData);
			// getJSONArray throws when contacts is missing or is not an array, which ends in code
			// 2002.
			JSONArray contacts = object.getJSONArray("contacts");
			List<UserFriend> friends = new ArrayList<UserFriendApiResponseData.UserFriend>();
			for (int m = 0; m < contacts.length(); m++) {
				// For an object element, getString returns its JSON text. Elements for which
				// parseRawData returns null are skipped, so four elements, one of them empty text,
				// give three friends.
				UserFriend friend = UserFriend.parseRawData(contacts.getString(m));
				if (friend != null) {
					friends.add(friend);
				}
			}
			// The list is set only after the whole loop succeeds, so one bad element discards all
			// friends parsed before it.
			data.setContacts(friends);
			data.setCode(0);
		} catch (JSONException e) {
			data.setCode(2002);
			e.printStackTrace();
		}
		return data;
	}

	public List<UserFriend> getContacts() {
		return contacts;
	}

	public void setContacts(List<UserFriend> contacts) {
		this.contacts = contacts;
	}

	/**
	 * 学友列表
	 */
	public static class UserFriend implements Serializable {

		private static final long serialVersionUID = 1L;

		// 手机号
		private String mobile;
		// 姓名
		private String name;
		// 学友关系状态
		private int focusState;

		private String nickName;

		private String avatarUrl;

		private String userId;

		private String schoolName;

		/**
		 * Throws JSONException for text that is not a JSON object, which the outer catch turns
		 * into code 2002 for the whole response.
		 */
		public static UserFriend parseRawData(String jsonData) throws JSONException {
			UserFriend opponent = null;
			if (StringUtils.isEmpty(jsonData)) {
				return opponent;
			}
			opponent = new UserFriend();
			JSONObject jObject = new JSONObject(jsonData);
			opponent.setMobile(jObject.optString("mobile"));
			opponent.setUserId(jObject.optString("user_id"));
			opponent.setName(jObject.optString("name"));
			opponent.setFocusState(jObject.optInt("focus_state"));
			opponent.setNickName(jObject.optString("nick_name"));
			opponent.setAvatarUrl(jObject.optString("avatar_url"));
			// The school name is read from the key school_cname, not school_name.
			opponent.setSchoolName(jObject.optString("school_cname"));
			return opponent;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public void setFocusState(int focusState) {
			this.focusState = focusState;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getFocusState() {
			return focusState;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getNickName() {
			return nickName;
		}

		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserId() {
			return userId;
		}
	}
}
