/*
 * Builds grade_id and subject_type entries from two strings fixed in the constructor, the same two
 * keys StudyTeachingApiParameter sends, in a fresh map on each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 根据班级和理科/文科获取科目ID
 * 
 */
public class StudyTeachingSubjectApiParameter implements ParamsProvider {
	TagLogger logger = new TagLogger("StudyTeachingApiParameter");
	private String gradeId;//grade_id,班级id
	private String subjectType;//文理科
	
	public StudyTeachingSubjectApiParameter (String gradeId,String subjectType){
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
