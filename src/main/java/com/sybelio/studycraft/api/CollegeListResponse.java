/*
 * Parses a colleges reply into college items and a parallel list of their names, and keeps the raw
 * JSON text as the response data. parseRawData reads the colleges array and turns each element
 * into a CollegeItem, appending its name at the same index. colleges.get(i) and
 * collegeNames.get(i) therefore describe the same college. A JSONException at any step sets code
 * 2002; otherwise the code is 0.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollegeListResponse extends BaseResponse {

	private List<CollegeItem> colleges = new ArrayList<CollegeItem>();
	private List<String> collegeNames =  new ArrayList<String>();

	public static CollegeListResponse parseRawData(String jsonString) {
		if (!StringUtils.isNotEmpty(jsonString)) {
			return null;
		}
		CollegeListResponse response = new CollegeListResponse();
		List<CollegeItem> collegeLists = new ArrayList<CollegeItem>();
		List<String> collegeNameLists = new ArrayList<String>();
		CollegeItem collegeItem;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);

			// With no colleges key, optString yields an empty string, which JSONArray cannot
			// parse, so the reply fails with code 2002 rather than giving an empty list.
			JSONArray colleges = new JSONArray(jsonObj.optString("colleges"));
			// An empty array leaves both lists at their empty defaults but still reports code 0.
			if (colleges.length() != 0) {

				for (int i = 0; i < colleges.length(); i++) {
					// Each element is read back as text and parsed again as its own object; an
					// empty string gives null and is left out of both lists.
					collegeItem = CollegeItem.parseRawData(colleges.getString(i));
					if (collegeItem != null) {
						collegeNameLists.add(collegeItem.getName());
						collegeLists.add(collegeItem);
					}
				}
				response.setColleges(collegeLists);
				response.setCollegeNames(collegeNameLists);
			}
			response.setData(jsonString);
			response.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			response.setCode(2002);
		}
		return response;
	}
	
	

	public List<String> getCollegeNames() {
		return collegeNames;
	}



	public void setCollegeNames(List<String> collegeNames) {
		this.collegeNames = collegeNames;
	}



	public List<CollegeItem> getColleges() {
		return colleges;
	}

	public void setColleges(List<CollegeItem> colleges) {
		this.colleges = colleges;
	}

	public static class CollegeItem implements Serializable {

		private static final long serialVersionUID = 1244119743706049130L;

		private String id;

		private String name;

		private String description;

		public static CollegeItem parseRawData(String jsonString) throws JSONException {
			if (StringUtils.isEmpty(jsonString)) {
				return null;
			}
			CollegeItem item = new CollegeItem();

			JSONObject collegeJson = new JSONObject(jsonString);
			item.setId(collegeJson.optString("id"));
			item.setName(collegeJson.optString("name"));
			item.setDescription(collegeJson.optString("desc"));

			return item;

		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
}
