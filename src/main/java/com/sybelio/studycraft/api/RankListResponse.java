/*
 * Parses the team ranking body into a list of TeamRankInfo entries. The static parseRawData reads
 * the teams array and passes each element's JSON text to TeamRankInfo.parseRawData, which in turn
 * reads nested UserProfile data for the creator and for each member. The finished list is stored
 * with error code 0. Any exception in that chain sets code 2002 and leaves the list from the
 * constructor in place. The loaded flag is separate state that parsing never touches.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankListResponse extends BaseResponse {
	private static TagLogger log = new TagLogger("StudyGroupRankListResponseData");
	private List<TeamRankInfo> teams;
	/**
	 * False after construction and after parseRawData; only setLoaded changes it.
	 */
	private boolean loaded = false;
	public RankListResponse(){
		this.teams = new ArrayList<>();
	}
	public List<TeamRankInfo> getTeams() {
		return teams;
	}
	public void setTeams(List<TeamRankInfo> teams) {
		this.teams = teams;
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes to that list show through getTeams.
	 */
	public RankListResponse(List<TeamRankInfo> teams){
		this.teams = teams;
  	}
	
	public static RankListResponse parseRawData(String rawData) {
		if (StringUtils.isNotEmpty(rawData)) {
			log.info(rawData);
			RankListResponse resultfulResponse = new RankListResponse();
			try {
				JSONObject tmpJsonObject = new JSONObject(rawData);
				// A missing or non-array teams key throws here, before any team is read.
				JSONArray dataArray = tmpJsonObject.getJSONArray("teams");
				List<TeamRankInfo> list = new ArrayList<>();
				for (int i = 0; i < dataArray.length(); i++) {
					// Each element is handed over as JSON text; a null result, which only an empty
					// string produces, is left out.
					TeamRankInfo tmpTeamInfo = TeamRankInfo.parseRawData(dataArray.getString(i));
					if (tmpTeamInfo != null) {
						list.add(tmpTeamInfo);
						// Logs each kept team's name as it is added.
						log.info(tmpTeamInfo.getName());
					}
				}
				resultfulResponse.setTeams(list);
				resultfulResponse.setErrorCode(0);
				return resultfulResponse;
			} catch (Exception e) {
				e.printStackTrace();
				resultfulResponse.setErrorCode(2002);
				return resultfulResponse;
			}
		}
		return null;
	}
    public final boolean getLoaded() {
        return loaded;
    }
    public final void setLoaded(boolean loaded) {
    	this.loaded = loaded;
    }
	

	public static class TeamRankInfo implements Serializable{
		private static final long serialVersionUID = -4406698033435240639L;
		private String teamId;
		private UserProfile creator;
		private String name;
		private String desc;
		/**
		 * Kept as a string and read with optString, unlike the integer counters around it.
		 */
		private String hp;
		private String iconUrl;
		private int battleTotal;
		private int battleWin;
		private int battleDraw;
		private int battleLost;
		private int score;
		private int rankCardinal;
		private int rank;
		private int rankChanged;
		private int status;
		// 加入方式
		private int joinType;
		private int memberCount;
		/**
		 * Filled from member_quota; unlike memberCount, it has no alias getter in the group detail
		 * block.
		 */
		private int memberQuota;
		private ArrayList<UserProfile> members;
		
		public String getTeamId() {
			return teamId;
		}
		
		public void setTeamId(String teamId) {
			this.teamId = teamId;
		}
		
		public UserProfile getCreator() {
			return creator;
		}
		
		public void setCreator(UserProfile creator) {
			this.creator = creator;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getDesc() {
			return desc;
		}
		
		public void setDesc(String desc) {
			this.desc = desc;
		}
		
		public String getHp() {
			return hp;
		}
		
		public void setHp(String hp) {
			this.hp = hp;
		}
		
		public String getIconUrl() {
			return iconUrl;
		}
		
		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}
		
		public int getBattleTotal() {
			return battleTotal;
		}
		
		public void setBattleTotal(int battleTotal) {
			this.battleTotal = battleTotal;
		}
		
		public int getBattleWin() {
			return battleWin;
		}
		
		public void setBattleWin(int battleWin) {
			this.battleWin = battleWin;
		}
		
		public int getBattleDraw() {
			return battleDraw;
		}
		
		public void setBattleDraw(int battleDraw) {
			this.battleDraw = battleDraw;
		}
		
		public int getBattleLost() {
			return battleLost;
		}
		
		public void setBattleLost(int battleLost) {
			this.battleLost = battleLost;
		}
		
		public int getScore() {
			return score;
		}
		
		public void setScore(int score) {
			this.score = score;
		}
		
		public int getRankCardinal() {
			return rankCardinal;
		}
		
		public void setRankCardinal(int rankCardinal) {
			this.rankCardinal = rankCardinal;
		}
		
		public int getRank() {
			return rank;
		}
		
		public void setRank(int rank) {
			this.rank = rank;
		}
				
		public int getRankChanged() {
			return rankChanged;
		}

		public void setRankChanged(int rankChanged) {
			this.rankChanged = rankChanged;
		}

		public int getStatus() {
			return status;
		}
		
		public void setStatus(int status) {
			this.status = status;
		}
		
		public int getJoinType() {
			return joinType;
		}
		
		public void setJoinType(int joinType) {
			this.joinType = joinType;
		}
		
		public int getMemberCount() {
			return memberCount;
		}
		
		public void setMemberCount(int memberCount) {
			this.memberCount = memberCount;
		}
		
		public ArrayList<UserProfile> getMembers() {
			return members;
		}
		
		public void setMembers(ArrayList<UserProfile> members) {
			this.members = members;
		}

		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		/**
		 * Returns null for an empty string. Scalars use opt calls, so a missing name gives "" and
		 * a missing score 0. The members key, by contrast, is required, and because it is read
		 * last, its absence throws after all other fields were filled, discarding this info.
		 */
		public static TeamRankInfo parseRawData(String rawData) throws JSONException {
			if (!StringUtils.isEmpty(rawData)) {
				TeamRankInfo info = new TeamRankInfo();
				JSONObject tmpJsonObject = new JSONObject(rawData);
				info.setTeamId(tmpJsonObject.optString("team_id"));
				// optString gives "" when creator is absent, so UserProfile.parseRawData receives
				// an empty string in that case.
				info.setCreator(UserProfile.parseRawData(tmpJsonObject.optString("creator")));
				info.setName(tmpJsonObject.optString("name"));
				info.setDesc(tmpJsonObject.optString("desc"));
				info.setHp(tmpJsonObject.optString("hp"));
				info.setIconUrl(tmpJsonObject.optString("icon_url"));
				info.setBattleTotal(tmpJsonObject.optInt("battle_total"));
				info.setBattleWin(tmpJsonObject.optInt("battle_win"));
				info.setBattleDraw(tmpJsonObject.optInt("battle_draw"));
				info.setBattleLost(tmpJsonObject.optInt("battle_lost"));
				info.setScore(tmpJsonObject.optInt("score"));
				info.setRankCardinal(tmpJsonObject.optInt("rank_cardinal"));
				info.setRank(tmpJsonObject.optInt("rank"));
				info.setRankChanged(tmpJsonObject.optInt("rank_changed"));
				info.setStatus(tmpJsonObject.optInt("status"));
				info.setJoinType(tmpJsonObject.optInt("join_type"));
				info.setMemberCount(tmpJsonObject.optInt("member_count"));
				info.setMemberQuota(tmpJsonObject.optInt("member_quota"));
				JSONArray dataArray = tmpJsonObject.getJSONArray("members");
				ArrayList<UserProfile> list = new ArrayList<>();
				for (int i = 0; i < dataArray.length(); i++) {
					// Unlike the team loop above, results are added without a null check, so the
					// members list keeps one entry per array element.
					UserProfile tmpInfo = UserProfile.parseRawData(dataArray.getString(i));
					list.add(tmpInfo);
				}
				info.setMembers(list);
				return info;
			}
			return null;
		}

		public int getMemberQuota() {
			return memberQuota;
		}

		public void setMemberQuota(int memberQuota) {
			this.memberQuota = memberQuota;
		}

		// The group detail screen's names for the same fields.
		public String getGroupId() {
			return teamId;
		}

		public UserProfile getLeader() {
			return creator;
		}

		public String getImageUrl() {
			return iconUrl;
		}

		public String getDescription() {
			return desc;
		}

		/**
		 * Example: battle_total 12 and battle_win 7 give getGameCount 12 and getWinCount 7; draws
		 * and losses have no alias here.
		 */
		public int getGameCount() {
			return battleTotal;
		}

		public int getWinCount() {
			return battleWin;
		}
	}
}
