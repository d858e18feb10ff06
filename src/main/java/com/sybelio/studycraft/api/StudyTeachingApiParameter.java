/*
 * Sends a grade id and a subject type, both strings kept from the constructor, as the grade_id and
 * subject_type entries of a new parameter map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 初始化教材请求Parameter
 * 
 */
public class StudyTeachingApiParameter implements ParamsProvider {
	TagLogger logger = new TagLogger("StudyTeachingApiParameter");
	private String gradeId;//grade_id,班级id
	private String subjectType;//文理科
	
	public StudyTeachingApiParameter (String gradeId,String subjectType){
		this.gradeId =gradeId;
		this.subjectType = subjectType;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("grade_id", new ParamMap.ParamValue(gradeId, true));
		params.put("subject_type", new ParamMap.ParamValue(subjectType, true));
		return params;
	}

}
