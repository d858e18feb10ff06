/*
 * Supplies subject_id, topic_id and season as request parameters, building a new ParamMap on each
 * getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SubjectTopicSeasonRequestParameter implements ParamsProvider {

	private String topicId = "";
	private String season = "";
	private int subjectId = 0;

	public SubjectTopicSeasonRequestParameter(int subjectId, String topicId, String season) {
		this.subjectId = subjectId;
		this.topicId = topicId;
		this.season = season;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("subject_id", new ParamValue("" + subjectId, true));
		// topicId is concatenated, so a null becomes the text "null", while season on the next
		// line is passed as given.
		params.put("topic_id", new ParamValue("" + topicId, true));
		params.put("season", new ParamValue(season, true));
		return params;
	}

}
