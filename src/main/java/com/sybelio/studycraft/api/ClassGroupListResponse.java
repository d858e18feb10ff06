/*
 * Groups the classes in a JSON response into labelled ClassListItem sections. parseRawData returns
 * null for empty input. Otherwise it builds up to two sections, in this order: one from
 * "real_clazz", then one from "virtual_clazz". Each entry is parsed with ClazzInfo.fromJson, and
 * the method sets error code 0, or 2002 on a JSONException.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.adapter.ClassListAdapter.ClassListItem;
import com.sybelio.studycraft.api.ClazzInfoResult.ClazzInfo;
import com.sybelio.util.StringUtils;

public class ClassGroupListResponse extends BaseResponse {

	/**
	 * Starts as an empty list, so getGroups returns an empty list rather than null when parsing
	 * fails before setGroups.
	 */
	private List<ClassListItem> groups = new ArrayList<ClassListItem>();

	public static ClassGroupListResponse parseRawData(String responseData) {
		ClassGroupListResponse classGroup = null;
		if (StringUtils.isNotEmpty(responseData)) {
			classGroup = new ClassGroupListResponse();
			try {
				JSONObject object = new JSONObject(responseData);
				List<ClassListItem> classListItems = new ArrayList<ClassListItem>();
				List<ClazzInfo> clazzInfos = new ArrayList<ClazzInfo>();
				JSONArray realClazz = object.optJSONArray("real_clazz");
				if (realClazz != null && realClazz.length() > 0) {
					for (int i = 0; i < realClazz.length(); i++) {
						ClazzInfo clazzInfo = ClazzInfo.fromJson(realClazz.optJSONObject(i));
						clazzInfos.add(clazzInfo);
					}
					// A section is added only when its array has at least one entry, so a response
					// with only virtual classes yields a single section.
					classListItems.add(new ClassListItem("学校班级", clazzInfos));
				}
				// A new list is needed here; reusing the first one would make both sections share
				// the same list and show the same classes.
				clazzInfos = new ArrayList<ClazzInfo>();
				JSONArray virtualClazz = object.optJSONArray("virtual_clazz");
				if (virtualClazz != null && virtualClazz.length() > 0) {
					for (int i = 0; i < virtualClazz.length(); i++) {
						ClazzInfo clazzInfo = ClazzInfo.fromJson(virtualClazz.optJSONObject(i));
						clazzInfos.add(clazzInfo);
					}
					classListItems.add(new ClassListItem("名师班级", clazzInfos));
				}
				classGroup.setGroups(classListItems);
				classGroup.setErrorCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				classGroup.setErrorCode(2002);
			}

		}

		return classGroup;
	}

	public List<ClassListItem> getGroups() {
		return groups;
	}

	public void setGroups(List<ClassListItem> groups) {
		this.groups = groups;
	}

}
