/*
 * Column names for a team's id and its stored JSON in learn_team_info.
 */
package com.sybelio.studycraft.database;

public class LearnTeamColumns {
	public static final String LEARN_TEAM_ID = "learn_team_id";
	public static final String LEARN_TEAM_JSON = "learn_team_json";
}
