/*
 * Adds a team_id entry to the map that BaseApiRequest builds for the user id.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class TeamParameter extends BaseApiRequest {
	private String teamId;

	public TeamParameter(String teamId, int userId) {
		super(userId);
		this.teamId = teamId;
	}

	public String getTeamId() {
		return teamId;
	}

	@Override
	public ParamMap getParams() {
		// The superclass map is taken first so that its entries are sent along with the team id.
		ParamMap pm = super.getParams();
		pm.put("team_id", new ParamMap.ParamValue(teamId, true));
		return pm;
	}
}
