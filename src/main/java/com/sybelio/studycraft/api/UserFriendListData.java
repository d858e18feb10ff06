/*
 * Parses a response whose "users" array lists friends, reading each element as text and passing it
 * to UserFriend.parseRawData from UserFriendApiResponseData. A JSONException from the outer text,
 * from a missing "users" key or from reading an element gives error code 2002 and leaves the
 * initial empty user list; otherwise the code is 0.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.UserFriendApiResponseData.UserFriend;
import com.sybelio.util.StringUtils;

public class UserFriendListData extends BaseResponse {

	private static TagLogger log = new TagLogger("UserFriendApiResponseData");

	private List<UserFriend> users = new ArrayList<UserFriend>();

	public static UserFriendListData parseRawData(String data) {

		log.error(data);
		// Empty input returns null instead of a result with an error code.
		if (!StringUtils.isNotEmpty(data)) {
			return null;
		}
		UserFriendListData result = new UserFriendListData();
		try {

			JSONObject jsonObj = new JSONObject(data);
			JSONArray users = jsonObj.getJSONArray("users");
			List<UserFriend> userList = new ArrayList<UserFriend>();
			for (int i = 0; i < users.length(); i++) {
				UserFriend user = UserFriend.parseRawData(users.getString(i));
				// Entries for which UserFriend.parseRawData returns null are left out, so the list
				// can be shorter than the array.
				if (user != null) {
					userList.add(user);
				}
			}
			result.setUsers(userList);

			result.setErrorCode(0);
		} catch (JSONException e) {
			result.setErrorCode(2002);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the users
	 */
	public List<UserFriend> getUsers() {
		return users;
	}

	/**
	 * @param users
	 *            the users to set
	 */
	public void setUsers(List<UserFriend> users) {
		this.users = users;
	}

}
