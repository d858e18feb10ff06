/*
 * Sends a region code and a grade id as region_code and grade_id; the first constructor argument,
 * though named name, is what becomes region_code.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class RegionGradeParameter implements ParamsProvider {
	private String regionCode = "";
	private String gradeId = "";
	public RegionGradeParameter(String name,String gradeId){
		this.regionCode = name;
		this.gradeId = gradeId;
	}
	@Override
	public ParamMap getParams() {
		ParamMap pm = new ParamMap();
		pm.put("region_code",new ParamValue(regionCode,true));
		pm.put("grade_id",new ParamValue(gradeId,true));
		return pm;
	}

}
