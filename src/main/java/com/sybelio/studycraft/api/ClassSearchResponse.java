/*
 * Parses a class search reply into a list of ClazzInfo. parseRawData returns null on empty input;
 * otherwise it returns a response whose code is 0 once clazz_list is read, or 2002 when a
 * JSONException is thrown.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.ClazzInfoResult.ClazzInfo;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassSearchResponse extends BaseResponse {
	
	private static TagLogger logger = new TagLogger("ClassSearchApiResponseData");

	private List<ClazzInfo> clazzes = new ArrayList<ClazzInfo>();

    public ClassSearchResponse() {
        
    }

    public static ClassSearchResponse parseRawData(String rawData) {
    	logger.error(rawData);
    	
    	ClassSearchResponse responseData = null;
        if(!StringUtils.isNotEmpty(rawData)) return responseData;
        
        responseData = new ClassSearchResponse();

        try {
        	
        	JSONObject jobj = new JSONObject(rawData);
        	// getJSONArray, unlike optJSONArray, throws JSONException when clazz_list is absent or
        	// not an array, and the catch maps that to code 2002.
        	JSONArray clazzJO = jobj.getJSONArray("clazz_list");
        	logger.info("clazz_list size=" + clazzJO.length());
        	
        	List<ClazzInfo> clazzes = new ArrayList<ClazzInfo>();
        	for (int i = 0; i < clazzJO.length(); i++) {
        		JSONObject cjo = clazzJO.optJSONObject(i);
        		ClazzInfo clazzInfo = ClazzInfo.fromJson(cjo);
        		// Entries for which ClazzInfo.fromJson returns null are dropped, so the two logged
        		// sizes can differ, e.g. 5 read and 4 kept.
        		if(clazzInfo != null){
        			clazzes.add(clazzInfo);
				}
			}
        	responseData.setClazzes(clazzes);
        	
        	logger.info("clazz_list size=" + clazzes.size());
        	
            responseData.setCode(0);
        } catch (JSONException e) {
        	responseData.setCode(2002);
            e.printStackTrace();
        }

        return responseData;
    }

	public List<ClazzInfo> getClazzes() {
		return clazzes;
	}

	public void setClazzes(List<ClazzInfo> clazzes) {
		this.clazzes = clazzes;
	}
	
}
