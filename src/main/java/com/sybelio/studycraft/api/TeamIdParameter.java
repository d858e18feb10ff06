/*
 * Sends a team id as the single "team_id" request parameter.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class TeamIdParameter implements ParamsProvider{

	
	private String teamId;

	public TeamIdParameter(String teamId) {
		super();
		this.teamId = teamId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap parameter = new ParamMap();
		// teamId is passed as given, without "" concatenation, so a null id reaches ParamValue as
		// null.
		parameter.put("team_id", new ParamValue(teamId, true));
		return parameter;
	}

}
