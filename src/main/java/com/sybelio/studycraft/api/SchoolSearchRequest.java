/*
 * Builds school search parameters from a school name and a grade on top of the base request.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class SchoolSearchRequest extends BaseApiRequest {

    private String schoolName;
    private int gradeId;

    /**
     * Argument order is grade, start, name. start goes to the base class, and gradeId is later
     * sent as decimal text.
     */
    public SchoolSearchRequest(int gradeId, int start, String schoodName) {
        super(start);
        this.schoolName = schoodName;
        this.gradeId = gradeId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = super.getParams();
        paramMap.put("school_name", new ParamValue(schoolName, true));
        paramMap.put("grade_id", new ParamValue(gradeId+"", true));
        return paramMap;
    }
}
