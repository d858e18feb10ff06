/*
 * Supplies subject_id and grade_id for a request scoped to one subject and grade. Both strings go
 * into their ParamValue exactly as given.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class SubjectGradeRequest implements ParamsProvider {

	private String subjectId;
	private String gradeId;

	public SubjectGradeRequest(String subjectId, String gradeId) {
		this.subjectId = subjectId;
		this.gradeId = gradeId;
	}

    @Override
    public ParamMap getParams() {
	    ParamMap params = new ParamMap();

	    params.put("subject_id", new ParamMap.ParamValue(subjectId, true));
	    params.put("grade_id", new ParamMap.ParamValue(gradeId, true));
	    return params;
    }
}
