/*
 * Builds parameters for a school ranking query by school, grade and season.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SchoolRankRequest implements ParamsProvider {
    private int schoolId;
    private int gradeId;
    private String season;

    public SchoolRankRequest(String season, int schoolId, int gradeId) {
        this.schoolId = schoolId;
        this.gradeId = gradeId;
        this.season = season;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        // There is no -1 check here, unlike the province request: every value, including -1, is
        // sent as decimal text, and a null season becomes the text null.
        paramMap.put("school_id", new ParamValue("" + schoolId, true));
        paramMap.put("grade_id", new ParamValue("" + gradeId, true));
        paramMap.put("season", new ParamValue("" + season, true));
        return paramMap;
    }
}
