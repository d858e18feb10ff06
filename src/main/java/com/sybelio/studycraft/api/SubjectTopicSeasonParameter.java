/*
 * Supplies subject_id, topic_id and season. subjectId is turned into text by concatenation, so 12
 * becomes "12".
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SubjectTopicSeasonParameter implements ParamsProvider {

	private String topicId = "";
	private String season = "";
	private int subjectId = 0;

	public SubjectTopicSeasonParameter(int subjectId, String topicId, String season) {
		this.subjectId = subjectId;
		this.topicId = topicId;
		this.season = season;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("subject_id", new ParamValue("" + subjectId, true));
		// topicId is passed as given, so a null value stays null here instead of becoming text.
		params.put("topic_id", new ParamValue(topicId, true));
		params.put("season", new ParamValue(season, true));
		return params;
	}

}
