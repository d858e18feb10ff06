/*
 * Wraps Team.parseRawData in a response. It returns null for empty input and sets error code 0,
 * the raw data and the team on success. On a JSONException it sets error code 2002 and leaves both
 * data and team unset.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;

import com.sybelio.util.StringUtils;

public class TeamResponse extends BaseResponse{

	private Team team;

	public static TeamResponse parseRawData(String data) {
		TeamResponse response =null;
		if (StringUtils.isNotEmpty(data)) {
			response = new TeamResponse();
			try {
				Team team=Team.parseRawData(data);
				response.setData(data);
				response.setTeam(team);
				response.setErrorCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				response.setErrorCode(2002);
			}
		}
		return response;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}
	
	
}
