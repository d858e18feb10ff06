/*
 * Sends one integer grade id as the grade_id parameter in decimal text, so a grade id of 10 is
 * sent as "10".
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 进入学分排行榜请求Parameter
 *
 */
public class GradeIdApiParameter implements ParamsProvider{

	private int gradeId;

	public GradeIdApiParameter(int gradeId) {
		super();
		this.gradeId = gradeId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("grade_id", new ParamMap.ParamValue(gradeId + "", true));
		return params;
	}
	
}
