/*
 * Parses a follow list reply: user profiles from user_list, plus focus_count and fan_count. Empty
 * input gives null; any exception while reading sets code 2002 and leaves users as the initial
 * empty list.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListResponse extends BaseResponse {
	
	private int focusCount;
	private int fanCount;
	private List<UserProfile> users = new ArrayList<UserProfile>();

    public FollowListResponse() {
        
    }

    public static FollowListResponse parseRawData(String rawData) {
    	FollowListResponse responseData = null;
        if(!StringUtils.isNotEmpty(rawData)) return responseData;
        
        responseData = new FollowListResponse();

        try {
        	
        	JSONObject rootObj = new JSONObject(rawData);
        	
        	List<UserProfile> users = new ArrayList<UserProfile>();
        	// A missing user_list gives null here, and the length() call then throws into the
        	// catch.
        	JSONArray arr = rootObj.optJSONArray("user_list");
        	for(int i = 0; i < arr.length(); i++){
        		// Each element is turned back into JSON text and reparsed by
        		// UserProfile.parseRawData; a non-object element makes optJSONObject return null,
        		// and toString then throws.
        		UserProfile user = UserProfile.parseRawData(arr.optJSONObject(i).toString());
        		users.add(user);
        	}
        	responseData.setUsers(users);
        	// The counts are read only after every user parses, so one failed user leaves both at
        	// 0.
        	responseData.setFocusCount(rootObj.optInt("focus_count"));
        	responseData.setFanCount(rootObj.optInt("fan_count"));
        	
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

	public int getFanCount() {
		return fanCount;
	}

	public void setFanCount(int fanCount) {
		this.fanCount = fanCount;
	}

	public List<UserProfile> getUsers() {
		return users;
	}

	public void setUsers(List<UserProfile> users) {
		this.users = users;
	}

}
