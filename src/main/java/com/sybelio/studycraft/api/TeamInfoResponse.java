/*
 * Parses the study group home response. The base TeamBattleInfo parse runs first, and only when it
 * yields code 0 is the same text read again as JSON to build the team, foe and challenger objects
 * and the home's flags. The getters rename base-class values for the home screen, and the three
 * nested classes hold the nested objects, each built with defaults when its object is absent.
 */
package com.sybelio.studycraft.api;

import org.json.JSONObject;

/**
 * /pk/index/ as the study group home reads it: the TeamBattleInfo fields (team_role, team, foe,
 * challenge_foe, battle_id, integral, ...) under the home's names, plus the home's own flags.
 */
public class TeamInfoResponse extends TeamBattleInfo {

	private TeamDetail teamDetail;
	private BattleInfo battleInfo;
	private ChallengeInfo challengeInfo;
	private int newInviteFlag;
	private int battleNewFlag;
	private int challengeNewFlag;
	private String inviteText = "";

	/**
	 * Returns null when the base parse does; on a nonzero code the nested objects stay null, so
	 * callers check the code before reading them.
	 */
	public static TeamInfoResponse parseRawData(String data) {
		TeamInfoResponse response = parse(new TeamInfoResponse(), data);
		if (response != null && response.getCode() == 0) {
			try {
				JSONObject json = new JSONObject(data);
				response.teamDetail = TeamDetail.fromJson(json.optJSONObject("team"));
				response.battleInfo = BattleInfo.fromJson(json.optJSONObject("foe"));
				JSONObject challengeFoe = json.optJSONObject("challenge_foe");
				// A missing challenge_foe gives a ChallengeInfo with an empty name, so all three
				// nested objects are non-null whenever this method returns code 0.
				response.challengeInfo = new ChallengeInfo(challengeFoe == null ? "" : challengeFoe.optString("name"));
				// optInt gives 0 for a missing or non-numeric flag, and optString gives "" for a
				// missing invite_text.
				response.newInviteFlag = json.optInt("new_invite_flag");
				response.battleNewFlag = json.optInt("battle_new_flag");
				response.challengeNewFlag = json.optInt("challenge_new_flag");
				response.inviteText = json.optString("invite_text");
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure reading the JSON, such as text that is not a JSON object, turns the
				// result into code 2002 while keeping the base fields already parsed.
				response.setCode(2002);
			}
		}
		return response;
	}

	public TeamDetail getTeamDetail() {
		return teamDetail;
	}

	public BattleInfo getBattleInfo() {
		return battleInfo;
	}

	public ChallengeInfo getChallengeInfo() {
		return challengeInfo;
	}

	/** The user's beans (integral). */
	public int getUserBeans() {
		return getIntegral();
	}

	public int getCreateCost() {
		return getTeamCreateCost();
	}

	public int getDefendQuestionCount() {
		return getDefenceQuesCount();
	}

	/** The running battle's id. */
	public String getPkId() {
		return getBattleId();
	}

	/** The most defence questions a team sets for its PKs, shown as count/max beside the defence entry. */
	public int getPkCount() {
		return getDefenceQuesMax();
	}

	public int getNewInviteFlag() {
		return newInviteFlag;
	}

	public int getNewChallengeFlag() {
		// Reads the base class's challenge-new value, not challenge_new_flag, which
		// getChallengeNewFlag returns.
		return getChallengeNew();
	}

	public int getBattleNewFlag() {
		return battleNewFlag;
	}

	public int getChallengeNewFlag() {
		return challengeNewFlag;
	}

	/** Frozen time left in ms (frz_time_remain), counted down by the home screen. */
	public String getBattleBeans() {
		return getFrzTimeRemain();
	}

	/** Matching refresh time left (refresh_time_remain). */
	public String getCreatedBeans() {
		return getRefreshTimeRemain();
	}

	public String getInviteText() {
		return inviteText;
	}

	/** The user's team ("team" object). */
	public static class TeamDetail {
		private String teamId, avatarUrl, teamName;
		private int memberCount, teamStatus, teamLevel, teamRank, currentCount, totalCount;

		/**
		 * A null object yields a TeamDetail whose strings are null and numbers 0; with an object,
		 * absent keys read as "" or 0.
		 */
		static TeamDetail fromJson(JSONObject json) {
			TeamDetail detail = new TeamDetail();
			if (json != null) {
				detail.teamId = json.optString("team_id");
				detail.avatarUrl = json.optString("icon_url");
				detail.teamName = json.optString("name");
				detail.memberCount = json.optInt("member_count");
				detail.teamStatus = json.optInt("status");
				detail.teamLevel = json.optInt("level");
				detail.teamRank = json.optInt("rank");
				detail.currentCount = json.optInt("current_count");
				detail.totalCount = json.optInt("total_count");
			}
			return detail;
		}

		public String getTeamId() {
			return teamId;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public String getTeamName() {
			return teamName;
		}

		public int getMemberCount() {
			return memberCount;
		}

		public int getTeamStatus() {
			return teamStatus;
		}

		public int getTeamLevel() {
			return teamLevel;
		}

		public int getTeamRank() {
			return teamRank;
		}

		public int getCurrentCount() {
			return currentCount;
		}

		public int getTotalCount() {
			return totalCount;
		}
	}

	/** The team met in the running battle ("foe" object). */
	public static class BattleInfo {
		/**
		 * Strings start as "", so a missing foe object leaves an empty name and avatar rather than
		 * null, unlike TeamDetail.
		 */
		private String foeTeamName = "", foeAvatarUrl = "";
		private int foeLevel, foeScore, foeMemberCount;

		static BattleInfo fromJson(JSONObject json) {
			BattleInfo info = new BattleInfo();
			if (json != null) {
				info.foeTeamName = json.optString("name");
				info.foeAvatarUrl = json.optString("icon_url");
				info.foeLevel = json.optInt("level");
				info.foeScore = json.optInt("score");
				info.foeMemberCount = json.optInt("member_count");
			}
			return info;
		}

		public String getFoeTeamName() {
			return foeTeamName;
		}

		public String getFoeAvatarUrl() {
			return foeAvatarUrl;
		}

		public int getFoeLevel() {
			return foeLevel;
		}

		public int getFoeScore() {
			return foeScore;
		}

		public int getFoeMemberCount() {
			return foeMemberCount;
		}
	}

	/** The team that challenged this one ("challenge_foe" object). */
	public static class ChallengeInfo {
		private final String foeName;

		ChallengeInfo(String foeName) {
			this.foeName = foeName;
		}

		public String getFoeName() {
			return foeName;
		}
	}
}
