/*
 * Parses a contact list response whose "contacts" array holds one entry per user. Each entry is
 * read as text and handed to Contact.parseRawData, which builds a Contact from seven keys. Any
 * JSONException aborts the whole list, whether it comes from the outer text, a missing "contacts"
 * key or a single bad entry. The result then carries error code 2002, and contacts stays the
 * initial empty list.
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

public class ContactListResponseData extends BaseResponse {

	/**
	 * Unlike the other parsed types here, these fields have no initial values. A Contact created
	 * with new therefore has null strings until parseRawData or the setters fill them.
	 */
	public static class Contact implements Serializable {

		private static final long serialVersionUID = 1L;
		private String uid;
		private String profileImageUrl;
		private String screenName;

		private int focusState;
		private String nickName;
		private String avatarUrl;
		private String userId;

		/**
		 * Passes JSONException up to the caller, so one malformed entry fails the enclosing list
		 * parse. Empty input returns null.
		 */
		public static Contact parseRawData(String data) throws JSONException {
			if (StringUtils.isEmpty(data)) {
				return null;
			}

			Contact result = new Contact();

			JSONObject jsonObj = new JSONObject(data);

			result.setUid(jsonObj.optString("uid"));

			result.setProfileImageUrl(jsonObj.optString("profile_image_url"));

			result.setScreenName(jsonObj.optString("screen_name"));

			result.setFocusState(jsonObj.optInt("focus_state"));

			result.setNickName(jsonObj.optString("nick_name"));

			result.setAvatarUrl(jsonObj.optString("avatar_url"));

			result.setUserId(jsonObj.optString("user_id"));

			return result;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getProfileImageUrl() {
			return profileImageUrl;
		}

		public void setProfileImageUrl(String profileImageUrl) {
			this.profileImageUrl = profileImageUrl;
		}

		public String getScreenName() {
			return screenName;
		}

		public void setScreenName(String screenName) {
			this.screenName = screenName;
		}

		public int getFocusState() {
			return focusState;
		}

		public void setFocusState(int focusState) {
			this.focusState = focusState;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public static long getSerialVersionUID() {
			return serialVersionUID;
		}

	}

	private static TagLogger log = new TagLogger("UserFriendApiResponseData");

	private List<Contact> contacts = new ArrayList<Contact>();

	public static ContactListResponseData parseRawData(String data) {

		log.error(data);
		if (!StringUtils.isNotEmpty(data)) {
			return null;
		}
		ContactListResponseData result = new ContactListResponseData();
		try {

			JSONObject jsonObj = new JSONObject(data);
			// getJSONArray throws when "contacts" is missing, unlike optJSONArray, so an absent
			// list counts as an error here rather than as an empty result.
			JSONArray users = jsonObj.getJSONArray("contacts");
			List<Contact> userList = new ArrayList<Contact>();
			for (int i = 0; i < users.length(); i++) {
				Contact user = Contact.parseRawData(users.getString(i));
				// A null from Contact.parseRawData, which happens for empty entry text, is
				// dropped, so the list can be shorter than the array.
				if (user != null) {
					userList.add(user);
				}
			}
			result.setContacts(userList);

			result.setErrorCode(0);
		} catch (JSONException e) {
			result.setErrorCode(2002);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the contacts
	 */
	public List<Contact> getContacts() {
		return contacts;
	}

	/**
	 * @param contacts
	 *            the contacts to set
	 */
	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

}
