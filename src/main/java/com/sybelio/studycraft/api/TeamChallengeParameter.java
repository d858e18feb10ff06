/*
 * Wraps one team id as request parameters; getParams builds a new map on every call, so fields a
 * signing request adds never carry over between calls.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

/**
 * Sends only "team_id", passed through exactly as given.
 */
public class TeamChallengeParameter implements ParamsProvider {

	private String teamId;

	public TeamChallengeParameter(String teamId) {
		this.teamId = teamId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("team_id", new ParamValue(teamId, true));
		return map;
	}
}
