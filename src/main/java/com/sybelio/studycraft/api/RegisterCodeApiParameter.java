/*
 * Collects the five strings given to the constructor, plus a fixed edu_system value, into a
 * parameter map for the request. Nothing is checked or converted, so each value, textbookJson
 * included, is sent exactly as the caller built it.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 获取注册码请求Parameter
 * 
 */
public class RegisterCodeApiParameter implements ParamsProvider {
	TagLogger logger = new TagLogger("RegisterCodeApiParameter");
	/**
	 * No setter or constructor argument reaches this field, so every request carries the same
	 * edu_system value.
	 */
	private String eduSystem = "6-3"; // 学制
	private String gradeId;//grade_id,班级id
	private String subjectType;//文理科
	private String idealCollegeId;//ideal_college_id,理想大学id
	private String difficultyInt;//difficulty_int,难度系数
	private String textbookJson;//textbook_json,教材版本列表json
	
	public RegisterCodeApiParameter (String gradeId,String subjectType,String idealCollegeId,String difficultyInt,String textbookJson){
		this.gradeId =gradeId;
		this.subjectType = subjectType;
		this.idealCollegeId = idealCollegeId;
		this.difficultyInt = difficultyInt;
		this.textbookJson = textbookJson;
	}
	
	/**
	 * 设置注册接口需要的参数
	 */
	@Override
	public ParamMap getParams() {
		// Each call builds a new map with all six entries, so repeated calls share no state.
		ParamMap params = new ParamMap();
		params.put("edu_system", new ParamMap.ParamValue(eduSystem, true));
		
		params.put("subject_type", new ParamMap.ParamValue(subjectType, true));
		
		params.put("grade_id", new ParamMap.ParamValue(gradeId, true));
		
		params.put("ideal_college_id", new ParamMap.ParamValue(idealCollegeId, true));
		
		params.put("textbook_json", new ParamMap.ParamValue(textbookJson, true));
		
		params.put("difficulty_int", new ParamMap.ParamValue(difficultyInt, true));
		
		return params;
	}

}
