package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * List of applicants parsed from the "applicants" array.
 */
public class ApplicantListResponse extends BaseResponse{
	private List<UserInfo> applicants;
	public static ApplicantListResponse parseRawData(String data) {
		ApplicantListResponse result = null;
		if (StringUtils.isNotEmpty(data)) {
			result = new ApplicantListResponse();
			try {
				JSONObject object = new JSONObject(data);
				List<UserInfo> userInfos = new ArrayList<UserInfo>();
				JSONArray array = object.optJSONArray("applicants");
				// A missing or empty array yields an empty list, not null, and still counts as
				// success.
				if(array!=null&&array.length()>0){
					for (int i = 0; i < array.length(); i++) {
						UserInfo userInfo = new UserInfo();
						userInfo = UserInfo.parseRawData(array.getString(i));
						userInfos.add(userInfo);
					}
				}
				result.setApplicants(userInfos);
				// Keeps the raw body as well as the parsed list.
				result.setData(data);
				result.setErrorCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				result.setErrorCode(2002);
			}
			
		}
		return result;	
	}
	public List<UserInfo> getApplicants() {
		return applicants;
	}
	public void setApplicants(List<UserInfo> applicants) {
		this.applicants = applicants;
	}
	
	
}
