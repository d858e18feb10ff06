/*
 * Models a team parsed from a JSON object, including its creator and members as UserProfile
 * objects. parseRawData reads each scalar field with optInt or optString, so absent keys leave 0
 * or an empty string. It hands the "creator" value and each member to UserProfile.parseRawData. It
 * returns null for empty input and lets JSONException propagate; TeamResponse catches it and
 * records error code 2002.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class Team implements Serializable{
	/**
	 * The explicit serialVersionUID keeps serialized Teams readable after compatible field
	 * changes; changing the number makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -3122521157939381182L;
	private String teamId;
	private String name;
	private String desc;
	private String iconUrl;
	private int hp;
	private int battleTotal;
	private int battleWin;
	private int battleDraw;
	private int battleLost;
	private int score;
	private int memberQuota;
	private int rankCardinal;
	private int rank;
	private int rankChanged;
	private int status;
	private int joinType;
	private int memberCount;
	private UserProfile creator;
	/**
	 * members stays null unless the "members" array has at least one entry, so callers of
	 * getMembers must handle null.
	 */
	private List<UserProfile> members;
	private String number;
	private int elo;
	private int challengable;
	private String createTime;
	private String updateTime;
	private String timestamp;
	/**
	 * Returns null for empty data. If data is not a JSON object, or if "members" holds text that
	 * is not a JSON array, JSONException is thrown to the caller.
	 */
	public static Team parseRawData(String data) throws JSONException {
		Team team = null;
		if (!StringUtils.isEmpty(data)) {
			team = new Team();
			JSONObject object = new JSONObject(data);
			team.setTeamId(object.optString("team_id"));
			// The creator is re-read from its JSON text by UserProfile.parseRawData rather than
			// being passed as a JSONObject.
			team.setCreator(UserProfile.parseRawData(object.optString("creator")));
			team.setName(object.optString("name"));
			team.setDesc(object.optString("desc"));
			team.setIconUrl(object.optString("icon_url"));
			team.setHp(object.optInt("hp"));
			team.setBattleTotal(object.optInt("battle_total"));
			team.setBattleWin(object.optInt("battle_win"));
			team.setBattleDraw(object.optInt("battle_draw"));
			team.setBattleLost(object.optInt("battle_lost"));
			team.setScore(object.optInt("score"));
			team.setMemberQuota(object.optInt("member_quota"));
			team.setRankCardinal(object.optInt("rank_cardinal"));
			team.setRank(object.optInt("rank"));
			team.setRankChanged(object.optInt("rank_changed"));
			team.setStatus(object.optInt("status"));
			team.setJoinType(object.optInt("join_type"));
			// member_count is stored as sent and is never checked against the number of entries
			// parsed into members.
			team.setMemberCount(object.optInt("member_count"));
			
			team.setNumber(object.optString("number"));
			team.setElo(object.optInt("elo"));
			// challengable is kept as a raw int; nothing here converts it to a boolean.
			team.setChallengable(object.optInt("challengable"));
			
			team.setCreateTime(object.optString("create_time"));
			team.setUpdateTime(object.optString("update_time"));
			team.setTimestamp(object.optString("timestamp"));
			
			List<UserProfile> users = new ArrayList<UserProfile>();
			// optString returns the members array as JSON text, which is parsed again below. For
			// example, "members":[{...},{...}] yields a two-element array and two UserProfile
			// entries.
			String memerbStr = object.optString("members");
			if (!StringUtils.isEmpty(memerbStr)) {
				JSONArray array = new JSONArray(
						object.optString("members"));
				// An empty array leaves members null rather than an empty list, so a missing array
				// and an empty one look the same to callers.
				if (array != null && array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						UserProfile user = new UserProfile();
						// Each element is passed to UserProfile.parseRawData as text, and the
						// results are added in array order.
						user = UserProfile.parseRawData(array.optString(i));
						users.add(user);
					}
					team.setMembers(users);
				}
			}
		}
		return team;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getElo() {
		return elo;
	}
	public void setElo(int elo) {
		this.elo = elo;
	}
	public int getChallengable() {
		return challengable;
	}
	public void setChallengable(int challengable) {
		this.challengable = challengable;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public int getMemberQuota() {
		return memberQuota;
	}
	public void setMemberQuota(int memberQuota) {
		this.memberQuota = memberQuota;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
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
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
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
	public UserProfile getCreator() {
		return creator;
	}
	public void setCreator(UserProfile creator) {
		this.creator = creator;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this Team.
	 */
	public List<UserProfile> getMembers() {
		return members;
	}
	/**
	 * Stores the given reference as is, including null.
	 */
	public void setMembers(List<UserProfile> members) {
		this.members = members;
	}
	


}
