/*
 * Sends the grade and subject chosen by the caller as the two parameters subject_type and
 * grade_id, both added with the flag true.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class GradeSubjectParams implements ParamsProvider {
    com.sybelio.log.TagLogger log = new com.sybelio.log.TagLogger("StudySetingClassBaseApiParameter");
    private String gradeId;
    private String subjectType;

    public GradeSubjectParams(String gradeId, String subjectType) {
        this.gradeId = gradeId;
        this.subjectType = subjectType;
    }

    @Override
    public ParamMap getParams() {
        // A new map per call, so changes one caller makes to the returned map do not reach the
        // next caller.
        ParamMap params = new ParamMap();
        params.put("subject_type", new ParamMap.ParamValue(subjectType, true));
        params.put("grade_id", new ParamMap.ParamValue(gradeId, true));
        return params;
    }
}
