/*
 * Parses a JSON reply that may carry two blocks, team_pk and one2one, each holding a title and a
 * description, into TeamPkInfo and OneVsOneInfo. A missing block leaves the matching field null
 * while the code is still 0. Any exception during parsing sets code 2002. The two nested classes
 * have the same shape, and each exposes its title and desc twice: under plain getters and under
 * getContent and getExplain.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class PkInfoResponse extends BaseResponse {
	private TeamPkInfo teamPk;
	private OneVsOneInfo oneVsOne;

	public static PkInfoResponse parseRawData(String rawData) {
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}

		PkInfoResponse response = new PkInfoResponse();

		try {
			JSONObject jsonObject = new JSONObject(rawData);

			JSONObject teamPkJsonObject = jsonObject.optJSONObject("team_pk");
			// The key "one2one" feeds the oneVsOne field.
			JSONObject oneVsOneJsonObject = jsonObject.optJSONObject("one2one");

			TeamPkInfo teamPkInfo = TeamPkInfo.fromJson(teamPkJsonObject);
			OneVsOneInfo oneVsOneInfo = OneVsOneInfo.fromJson(oneVsOneJsonObject);

			response.setTeamPk(teamPkInfo);
			response.setOneVsOne(oneVsOneInfo);

			// Code 0 is set even when both blocks were absent and both fields are null.
			response.setCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(2002);
		}

		return response;
	}

	public static class TeamPkInfo implements Serializable {
		private static final long serialVersionUID = 6555479842679604837L;
		private String title;
		private String desc;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		/**
		 * The no-argument constructor leaves title and desc null until the setters fill them.
		 */
		public TeamPkInfo() {
		}

		public TeamPkInfo(String title, String desc) {
			this.title = title;
			this.desc = desc;
		}

		// The competition page shows the title as content and the desc as explanation.
		public String getContent() {
			return title;
		}

		public String getExplain() {
			return desc;
		}

		/**
		 * Returns null for a null block. Otherwise an absent title or desc becomes an empty string
		 * through optString.
		 */
		public static TeamPkInfo fromJson(JSONObject json) throws JSONException {
			if (json == null) {
				return null;
			}

			return new TeamPkInfo(json.optString("title"), json.optString("desc"));
		}
	}

	public static class OneVsOneInfo implements Serializable {
		private static final long serialVersionUID = 6555479842679604837L;
		private String title;
		private String desc;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		/**
		 * The no-argument constructor leaves title and desc null until the setters fill them.
		 */
		public OneVsOneInfo() {
		}

		public OneVsOneInfo(String title, String desc) {
			this.title = title;
			this.desc = desc;
		}

		// The competition page shows the title as content and the desc as explanation.
		public String getContent() {
			return title;
		}

		public String getExplain() {
			return desc;
		}

		/**
		 * Returns null for a null block. Otherwise an absent title or desc becomes an empty string
		 * through optString.
		 */
		public static OneVsOneInfo fromJson(JSONObject json) throws JSONException {
			if (json == null) {
				return null;
			}

			return new OneVsOneInfo(json.optString("title"), json.optString("desc"));
		}
	}

	public TeamPkInfo getTeamPk() {
		return teamPk;
	}

	public void setTeamPk(TeamPkInfo teamPk) {
		this.teamPk = teamPk;
	}

	public OneVsOneInfo getOneVsOne() {
		return oneVsOne;
	}

	public void setOneVsOne(OneVsOneInfo oneVsOne) {
		this.oneVsOne = oneVsOne;
	}

	/**
	 * Returns the same field as getTeamPk.
	 */
	public TeamPkInfo getTeamInfo() {
		return teamPk;
	}

	/**
	 * Returns the same field as getOneVsOne.
	 */
	public OneVsOneInfo getSoloInfo() {
		return oneVsOne;
	}
}
