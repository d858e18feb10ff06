/*
 * Sends grade and subject ids, plus a season only when one is given: season null, grade 3 and
 * subject 5 give grade_id=3 and subject_id=5 with no season key.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.util.StringUtils;

public class GradeSubjectParameter implements ParamsProvider {

	private int gradeId;

	private int subjectId;

	private String season;
	
	

	public GradeSubjectParameter(String season,int gradeId, int subjectId) {
		super();
		this.gradeId = gradeId;
		this.subjectId = subjectId;
		this.season = season;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("grade_id", new ParamValue("" + gradeId, true));
		map.put("subject_id", new ParamValue("" + subjectId, true));
		// A null or empty season is left out rather than sent blank.
		if(!StringUtils.isEmpty(season)){
			map.put("season", new ParamValue("" + season, true));
		}
		return map;
	}
}
