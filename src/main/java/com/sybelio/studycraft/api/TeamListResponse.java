/*
 * Parses a teams reply into a list of Team objects and keeps the raw JSON text as the response
 * data. The code is 0 on success and 2002 on a JSONException.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamListResponse extends BaseResponse {

	private List<Team> teams = new ArrayList<Team>();

	public static TeamListResponse parseRawData(String jsonString) {
		if (!StringUtils.isNotEmpty(jsonString)) {
			return null;
		}
		TeamListResponse response = new TeamListResponse();
		List<Team> teams = new ArrayList<Team>();

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// With no teams key, the empty string cannot be parsed as an array, so the reply fails
			// with code 2002. An empty array keeps the empty default list.
			JSONArray teamsJson = new JSONArray(jsonObj.optString("teams"));

			if (teamsJson != null && teamsJson.length() != 0) {
				for (int i = 0; i < teamsJson.length(); i++) {
					Team team = new Team();
					// Each element is handed on as text to parseRawData, whose result replaces the
					// fresh Team and is added as it is.
					team = team.parseRawData(teamsJson.optString(i));
					teams.add(team);
				}
				response.setTeams(teams);
			}
			response.setData(jsonString);
			response.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			response.setCode(2002);
		}

		return response;
	}

	public List<Team> getTeams() {
		return teams;
	}

	public void setTeams(List<Team> teams) {
		this.teams = teams;
	}
}
