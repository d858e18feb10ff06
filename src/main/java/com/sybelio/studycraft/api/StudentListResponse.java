/*
 * Parses a students array into user profiles. Empty input gives null, a missing array gives an
 * empty list with code 0, and a JSONException sets code 2002.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentListResponse extends BaseResponse {
	
	private List<UserProfile> students = new ArrayList<UserProfile>();

    public StudentListResponse() {
        
    }

    public static StudentListResponse parseRawData(String rawData) {
    	StudentListResponse responseData = null;
        if(!StringUtils.isNotEmpty(rawData)) return responseData;
        
        responseData = new StudentListResponse();

        try {
        	JSONObject root = new JSONObject(rawData);
        	JSONArray arr = root.optJSONArray("students");
        	List<UserProfile> students = new ArrayList<UserProfile>();
        	// The null check lets a reply without students still succeed, unlike the follow, rank
        	// and homework lists here.
        	if(arr != null){
	        	for(int i = 0; i < arr.length(); i++){
	        		// optString gives each element's JSON text to UserProfile.parseRawData; an
	        		// empty element adds a null profile, and text that is not a JSON object throws
	        		// JSONException into the catch.
	        		students.add(UserProfile.parseRawData(arr.optString(i)));
	        	}
        	}
        	
        	responseData.setStudents(students);
    		responseData.setCode(0);

        }catch(JSONException e){
            e.printStackTrace();

            responseData.setCode(2002);
        }

        return responseData;
    }

	public List<UserProfile> getStudents() {
		return students;
	}

	public void setStudents(List<UserProfile> students) {
		this.students = students;
	}
}
