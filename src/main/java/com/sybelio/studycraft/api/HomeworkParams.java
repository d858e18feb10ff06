/*
 * Carries a homework id, an index and a practice type as strings and turns them into a ParamMap
 * under homework_id, index and practice_type. getParams builds a new map per call and passes each
 * value through unchanged, flagged true.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class HomeworkParams implements ParamsProvider {
	
	/**
	 * The empty defaults are always replaced by the constructor, so a null argument is stored here
	 * as null.
	 */
	private String homeworkId="";
	
	private String index="";
	
	private String practiceType="";

	public HomeworkParams(String homeworkId,String index,String practiceType) {
		
		this.homeworkId=homeworkId;
		
		this.index=index;
		
		this.practiceType=practiceType;

	}

	@Override
	public ParamMap getParams() {
		
		ParamMap params = new ParamMap();
		
		params.put("homework_id", new ParamMap.ParamValue(homeworkId, true));

		params.put("index",  new ParamMap.ParamValue(index, true));
	
		params.put("practice_type", new ParamMap.ParamValue(practiceType, true));
		
		return params;
	}
}
