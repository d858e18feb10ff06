/*
 * Parses a school list reply into NameValue pairs. parseRawData iterates the schools array, fills
 * a SchoolEntry for each element via populateFrom, and keeps only that entry's NameValue in the
 * result list. Code 0 marks success and 2002 a JSON error.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.content.NameValue;
import com.sybelio.util.StringUtils;

public class SchoolListResponse extends BaseResponse {
    private static final String SCHOOLS_KEY = "schools";

    private List<NameValue> schools;

    public SchoolListResponse() {
        schools = new ArrayList<NameValue>();
    }

    public static SchoolListResponse parseRawData(String jsonData) {
        SchoolListResponse response = null;
        // Null or empty input returns null.
        if (StringUtils.isNotEmpty(jsonData)) {
            response = new SchoolListResponse();
            try {
                JSONObject json = new JSONObject(jsonData);
                JSONArray array = json.optJSONArray(SCHOOLS_KEY);
                List<NameValue> schools = new ArrayList<NameValue>();
                // The null check in the loop condition lets a missing or non-array schools key
                // produce an empty list with code 0.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject schoolJson = array.optJSONObject(i);
                    SchoolEntry school = new SchoolEntry();
                    // populateFrom does nothing for a null element, so a non-object entry still
                    // adds the empty NameValue created by the constructor.
                    school.populateFrom(schoolJson);
                    schools.add(school.school);
                }
                response.setSchools(schools);
                response.setCode(0);
            } catch (JSONException e) {
                response.setCode(2002);
                e.printStackTrace();
            }
        }

        return response;
    }

    public List<NameValue> getSchools() {
        return schools;
    }

    public void setSchools(List<NameValue> schools) {
        this.schools = schools;
    }

    public static class SchoolEntry {
        private static final String SCHOOL_ID_KEY = "school_id";
        private static final String SCHOOL_NAME_KEY = "school_name";
        public String schoolId;
        public String schoolName;
        public NameValue school;

        public SchoolEntry() {
            schoolId = "";
            schoolName = "";
            school = new NameValue();
        }

        public void populateFrom(JSONObject json) {
            if (json != null) {
                // optString returns an empty string for a missing key, so these fields are not set
                // to null by this method.
                this.schoolId = json.optString(SCHOOL_ID_KEY);
                this.schoolName = json.optString(SCHOOL_NAME_KEY);
                this.school.setName(this.schoolId);
                this.school.setValue(this.schoolName);
            }
        }
    }
}
