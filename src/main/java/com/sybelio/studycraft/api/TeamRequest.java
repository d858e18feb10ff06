/*
 * Sends a single "team_id" parameter carrying the id given to the constructor, in a map built
 * fresh on each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class TeamRequest implements ParamsProvider {

	private String teamId;

	public TeamRequest(String teamId) {
		this.teamId = teamId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("team_id", new ParamValue(teamId, true));
		return paramMap;
	}
}
