/*
 * Turns a JSON response body into a list of UserProfile applicants, on top of BaseResponse's error
 * code and raw data. parseRawData returns null for empty input. Otherwise it reads the
 * "applicants" array and parses each element with UserProfile.parseRawData. It then sets error
 * code 0, or 2002 when the JSON cannot be parsed.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class ApplicantListResponse extends BaseResponse{
	private List<UserProfile> applicants;
	public static ApplicantListResponse parseRawData(String data) {
		ApplicantListResponse result = null;
		if (StringUtils.isNotEmpty(data)) {
			result = new ApplicantListResponse();
			try {
				JSONObject object = new JSONObject(data);
				List<UserProfile> userInfos = new ArrayList<UserProfile>();
				JSONArray array = object.optJSONArray("applicants");
				// A missing or empty "applicants" array still counts as success and gives an empty
				// list, not null.
				if(array!=null&&array.length()>0){
					for (int i = 0; i < array.length(); i++) {
						UserProfile userInfo = new UserProfile();
						userInfo = UserProfile.parseRawData(array.getString(i));
						userInfos.add(userInfo);
					}
				}
				result.setApplicants(userInfos);
				result.setData(data);
				result.setErrorCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				result.setErrorCode(2002);
			}
			
		}
		return result;	
	}
	public List<UserProfile> getApplicants() {
		return applicants;
	}
	public void setApplicants(List<UserProfile> applicants) {
		this.applicants = applicants;
	}
	
	
}
