/*
 * Parses a school search reply into RankedSchool items, reusing the ranking response's school
 * parser for each element of the schools array.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.SchoolRankResponse.RankedSchool;
import com.sybelio.util.StringUtils;

public class SearchSchoolResponse extends BaseResponse {

    private List<RankedSchool> schools;
    private static TagLogger LOGGER = new TagLogger("SearchSchoolInfoListApiResponseData");

    public SearchSchoolResponse() {
        schools = new ArrayList<RankedSchool>();
    }

    public static SearchSchoolResponse parseRawData(String jsonData) {
        // The raw reply is logged at error level before any check.
        LOGGER.error(jsonData);
        SearchSchoolResponse ssrd = null;
        // Null or empty input returns null.
        if (StringUtils.isNotEmpty(jsonData)) {
            ssrd = new SearchSchoolResponse();
            try {
                JSONObject json = new JSONObject(jsonData);
                // schools is required: getJSONArray throws if it is missing, the catch sets 2002,
                // and the list stays empty.
                JSONArray school_list = json.getJSONArray("schools");

                List<RankedSchool> schools = new ArrayList<RankedSchool>();
                for (int i = 0; i < school_list.length(); i++) {
                    // Non-object elements become null entries, since fromJson returns null for
                    // null input.
                    Object obj = school_list.optJSONObject(i);
                    RankedSchool ss = RankedSchool.fromJson((JSONObject) obj);
                    schools.add(ss);
                }
                ssrd.setSchools(schools);
                ssrd.setCode(0);
            } catch (Exception e) {
                e.printStackTrace();
                ssrd.setCode(2002);
            }

        }

        return ssrd;
    }

    public List<RankedSchool> getSchools() {
        return schools;
    }

    public void setSchools(List<RankedSchool> schools) {
        this.schools = schools;
    }
}
