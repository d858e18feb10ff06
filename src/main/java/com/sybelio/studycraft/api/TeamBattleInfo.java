/*
 * Maps the team battle JSON into a TeamBattleInfo: team role, battle, fight and last battle ids,
 * defence question numbers, integral, several status and new-item values, and three nested team
 * records. parse fills an instance field by field and builds TeamInfo, OpponentInfo and
 * ChallengeOpponent from optional sub-objects through their static fromJson methods, each of which
 * returns null for a null object. It also writes the raw team JSON into the local database through
 * LearnTeamDataHelper before copying values in. Any exception during parse sets code 2002;
 * reaching the end sets 0.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.util.StringUtils;

/**
 * 小队战斗信息
 */
public class TeamBattleInfo extends BaseResponse {
	/**
	 * Starts at -100, not 0. If parse fails before setTeamRole runs, getTeamRole returns -100,
	 * while an absent team_role key in valid JSON gives 0.
	 */
	private int teamRole = -100;// 小队角色
	/**
	 * Like refreshTimeRemain, this is kept as the raw text from optString and is never converted
	 * to a number here.
	 */
	private String frzTimeRemain;// 冻结时间
	private String refreshTimeRemain;// 刷新时间
	private TeamInfo team;
	private OpponentInfo foe;
	private ChallengeOpponent challengeFoe;//挑战的对手
	private String battleId;
	private String fightId;
	private String lastBattleId;//上次对战组合Id
	
	private int defenceQuesCount;// 防守成功所需回答题数
	private int defenceQuesMax; //防守题目最大数
	private int integral; // 小队剩余积分
	private int messageNew; // 新消息
	private int applicantNew; // 入队申请
	private int attackStatus;// 是否可以发动攻击

	private int challengeNew;// 是否有新的挑战
	private String roninTeamName;// 浪人小队的名称
	/**
	 * Zero until parse copies team_create_cost in; optInt also gives 0 when the key is absent.
	 */
	private int teamCreateCost = 0;


	/**
	 * Parses into a fresh instance. Returns null for empty input; otherwise returns an instance
	 * whose code marks success (0) or failure (2002).
	 */
	public static TeamBattleInfo parseRawData(String data) {
		return parse(new TeamBattleInfo(), data);
	}

	/**
	 * Fills teamBattle from data; TeamInfoResponse reads /pk/index/ through here as well.
	 */
	static <T extends TeamBattleInfo> T parse(T teamBattle, String data) {
		// The type parameter lets a subclass instance be filled and returned as its own type.
		// Empty input returns null and leaves the passed instance untouched.
		if (!StringUtils.isNotEmpty(data))
			return null;
		try {
			// Every lookup below uses opt methods, so absent keys give 0, empty strings or null
			// rather than exceptions. The catch of Exception also covers failures from the nested
			// fromJson calls and the database write.
			JSONObject objectData = new JSONObject(data);
			int attack_status = objectData.optInt("attack_status");
			int team_role = objectData.optInt("team_role");
			int defence_ques_count = objectData.optInt("defence_ques_count");
			int defence_ques_max = objectData.optInt("defence_ques_max");
			int integral = objectData.optInt("integral");
			int team_create_cost = objectData.optInt("team_create_cost");

			int message_new = objectData.optInt("message_new");
			int applicant_new = objectData.optInt("applicant_new");
			// Both remaining times stay as text exactly as sent; a number such as 90 becomes the
			// string 90.
			String frz_time_remain = objectData.optString("frz_time_remain");
			String refresh_time_remain = objectData.optString("refresh_time_remain");
			String ronin_team_name = objectData.optString("ronin_team_name");
			String battle_id = objectData.optString("battle_id");
			String fight_id = objectData.optString("fight_id");
			int challenge_new = objectData.optInt("challenge_new");
			// Each nested object is optional: optJSONObject returns null when the key is missing
			// or not an object, and the matching fromJson then returns null. So foe, challengeFoe
			// or team may be null even on success.
			OpponentInfo foe = OpponentInfo.fromJson(objectData.optJSONObject("foe"));
			ChallengeOpponent challengeFoe = ChallengeOpponent.fromJson(objectData.optJSONObject("challenge_foe"));
			TeamInfo team = TeamInfo.fromJson(objectData.optJSONObject("team"));
			
			// Set before the database write and the remaining setters, so it survives even when a
			// later step throws and the code becomes 2002.
			teamBattle.setLastBattleId(objectData.optString("last_battle_id"));
			
			// 将小队信息存入本地数据库
			if(team != null) {
				// Stores the team's raw JSON text under its team id, not a re-serialised TeamInfo;
				// optString turns the nested object back into text. The write happens on every
				// parse that reaches this point with a team object. If it throws, all later
				// setters are skipped.
				LearnTeamDataHelper.getInstance(1).insertTeam(team.getTeamId(), objectData.optString("team"));	
			}

			
			teamBattle.setTeamRole(team_role);
			
			teamBattle.setFrzTimeRemain(frz_time_remain);
			teamBattle.setRefreshTimeRemain(refresh_time_remain);

			// When ronin_team_name is absent, this is an empty string, not null.
			teamBattle.setRoninTeamName(ronin_team_name);

			// team, foe and challengeFoe are stored even when null, which replaces any earlier
			// value on a reused instance.
			teamBattle.setTeam(team);
			teamBattle.setFoe(foe);
			teamBattle.setChallengeFoe(challengeFoe);

			teamBattle.setBattleId(battle_id);
			teamBattle.setFightId(fight_id);
			teamBattle.setChallengeNew(challenge_new);
			teamBattle.setDefenceQuesCount(defence_ques_count);
			teamBattle.setDefenceQuesMax(defence_ques_max);
			teamBattle.setIntegral(integral);
			teamBattle.setTeamCreateCost(team_create_cost);
			teamBattle.setMessageNew(message_new);
			teamBattle.setApplicantNew(applicant_new);
			teamBattle.setAttackStatus(attack_status);
			// Set last, so a code of 0 means every preceding setter ran.
			teamBattle.setCode(0);
		} catch (Exception e ) {
			e.printStackTrace();
			teamBattle.setCode(2002);
		}
		return teamBattle;
	}

	public int getTeamCreateCost() {
		return teamCreateCost;
	}

	public void setTeamCreateCost(int cost) {
		this.teamCreateCost = cost;
	}

	public String getRefreshTimeRemain() {
		return refreshTimeRemain;
	}

	public void setRefreshTimeRemain(String refreshTimeRemain) {
		this.refreshTimeRemain = refreshTimeRemain;
	}

	public int getAttackStatus() {
		return attackStatus;
	}

	public void setAttackStatus(int attackStatus) {
		this.attackStatus = attackStatus;
	}

	public int getChallengeNew() {
		return challengeNew;
	}

	public void setChallengeNew(int challengeNew) {
		this.challengeNew = challengeNew;
	}

	public String getRoninTeamName() {
		return roninTeamName;
	}

	public void setRoninTeamName(String roninTeamName) {
		this.roninTeamName = roninTeamName;
	}

	public int getApplicantNew() {
		return applicantNew;
	}

	public void setApplicantNew(int applicantNew) {
		this.applicantNew = applicantNew;
	}

	public int getMessageNew() {
		return messageNew;
	}

	public void setMessageNew(int messageNew) {
		this.messageNew = messageNew;
	}


	public int getDefenceQuesCount() {
		return defenceQuesCount;
	}

	public void setDefenceQuesCount(int defenceQuesCount) {
		this.defenceQuesCount = defenceQuesCount;
	}

	public int getDefenceQuesMax() {
		return defenceQuesMax;
	}

	public void setDefenceQuesMax(int defenceQuesMax) {
		this.defenceQuesMax = defenceQuesMax;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}


	public int getTeamRole() {
		return teamRole;
	}

	public void setTeamRole(int teamRole) {
		this.teamRole = teamRole;
	}

	public String getFrzTimeRemain() {
		return frzTimeRemain;
	}

	public void setFrzTimeRemain(String frzTimeRemain) {
		this.frzTimeRemain = frzTimeRemain;
	}

	public TeamInfo getTeam() {
		return team;
	}

	public void setTeam(TeamInfo team) {
		this.team = team;
	}

	public ChallengeOpponent getChallengeFoe() {
		return challengeFoe;
	}

	public void setChallengeFoe(ChallengeOpponent opponent) {
		this.challengeFoe = opponent;
	}
	public OpponentInfo getFoe() {
		return foe;
	}

	public void setFoe(OpponentInfo foe) {
		this.foe = foe;
	}

	public String getBattleId() {
		return battleId;
	}

	public void setBattleId(String battleId) {
		this.battleId = battleId;
	}

	public String getFightId() {
		return fightId;
	}

	public void setFightId(String fightId) {
		this.fightId = fightId;
	}
	
	public String getLastBattleId() {
		return lastBattleId;
	}

	public void setLastBattleId(String lasBattleId) {
		this.lastBattleId = lasBattleId;
	}

	/**
	 * 小队的对手信息
	 */
	public static class OpponentInfo implements Serializable {

		/**
		 * The same serialVersionUID value appears in ChallengeOpponent, TeamInfo and TeamMember;
		 * serialization checks it separately for each class.
		 */
		private static final long serialVersionUID = 6555479842679604837L;
		private String teamId;
		private String iconUrl;
		private String name;
		private int rank;
		private int rankChanged;
		private int battleTotal;
		private int battleWin;
		private int battleLost;
		private int battleDraw;
		private int score;

		/**
		 * Leaves strings null and numbers 0. fromJson does not use this constructor; it uses the
		 * full one.
		 */
		public OpponentInfo() { 
			
		}
		
		/**
		 * Takes the ten values in the order fromJson reads them: id, icon and name first, then
		 * rank, rank change, the battle totals and score.
		 */
		public OpponentInfo(String teamId, String iconUrl,String name, int rank, int rankChanged, int battleTotal, int battleWin, int battleLost, int battleDraw, int score) {
			this.teamId = teamId;
			this.iconUrl = iconUrl;
			this.name = name;
			this.rank = rank;
			this.rankChanged=rankChanged;
			this.battleTotal = battleTotal;
			this.battleWin = battleWin;
			this.battleLost = battleLost;
			this.battleDraw = battleDraw;
			this.score = score;
		}

		public String getTeamId() {
			return teamId;
		}

		public void setTeamId(String teamId) {
			this.teamId = teamId;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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

		public int getBattleLost() {
			return battleLost;
		}

		public void setBattleLost(int battleLost) {
			this.battleLost = battleLost;
		}

		public int getBattleDraw() {
			return battleDraw;
		}

		public void setBattleDraw(int battleDraw) {
			this.battleDraw = battleDraw;
		}
		
		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		
		/**
		 * Returns null for a null object, which is how parse handles an absent foe key. Every
		 * field is read with an opt method and defaults to an empty string or 0, so nothing inside
		 * raises a JSONException despite the throws clause.
		 */
		public static OpponentInfo fromJson(JSONObject json) throws JSONException {
			if (json == null) {
				return null;
			}
			String teamId = json.optString("team_id");
			String iconUrl = json.optString("icon_url");
			String name = json.optString("name");
			int rank = json.optInt("rank");
			int rankChanged = json.optInt("rank_changed");
			int battleTotal = json.optInt("battle_total");
			int battleWin = json.optInt("battle_win");
			int battleLost = json.optInt("battle_lost");
			int battleDraw = json.optInt("battle_draw");
			int score = json.optInt("score");
			return new OpponentInfo(teamId, iconUrl, name, rank, rankChanged, battleTotal, battleWin, battleLost, battleDraw, score);
		}
	}
	
	/**
	 * 挑战对手信息
	 */
	public static class ChallengeOpponent implements Serializable{
		
		private static final long serialVersionUID = 6555479842679604837L;
		private String teamId;
		private String iconUrl;
		private String name;
		private int rank;
		private int rankChanged;
		private int battleTotal;
		private int battleWin;
		private int battleLost;
		private int battleDraw;
		private int score;

		/**
		 * Leaves strings null and numbers 0; fromJson does not use this constructor.
		 */
		public ChallengeOpponent() {}

		public ChallengeOpponent(String teamId, String iconUrl,String name, int rank, int rankChanged, int battleTotal, int battleWin, int battleLost, int battleDraw, int score) {
			this.teamId = teamId;
			this.iconUrl = iconUrl;
			this.name = name;
			this.rank = rank;
			this.rankChanged=rankChanged;
			this.battleTotal = battleTotal;
			this.battleWin = battleWin;
			this.battleLost = battleLost;
			this.battleDraw = battleDraw;
			this.score = score;
		}
		
		public String getTeamId() {
			return teamId;
		}

		public void setTeamId(String teamId) {
			this.teamId = teamId;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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

		public int getBattleLost() {
			return battleLost;
		}

		public void setBattleLost(int battleLost) {
			this.battleLost = battleLost;
		}

		public int getBattleDraw() {
			return battleDraw;
		}

		public void setBattleDraw(int battleDraw) {
			this.battleDraw = battleDraw;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}
		
		/**
		 * Reads the same ten keys as OpponentInfo.fromJson into a separate type, used for the
		 * challenge_foe object. Returns null when that object is absent.
		 */
		public static ChallengeOpponent fromJson(JSONObject json) throws JSONException {
			if (json == null) {
				return null;
			}
			String teamId = json.optString("team_id");
			String iconUrl = json.optString("icon_url");
			String name = json.optString("name");
			int rank = json.optInt("rank");
			int rankChanged = json.optInt("rank_changed");
			int battleTotal = json.optInt("battle_total");
			int battleWin = json.optInt("battle_win");
			int battleLost = json.optInt("battle_lost");
			int battleDraw = json.optInt("battle_draw");
			int score = json.optInt("score");
			return new ChallengeOpponent(teamId, iconUrl, name, rank, rankChanged, battleTotal, battleWin, battleLost, battleDraw, score);
		}
	}

	/**
	 * 小队信息
	 */
	public static class TeamInfo implements Serializable {
		private static final long serialVersionUID = 6555479842679604837L;
		private String teamId;
		private String name;
		private String desc;
		private String iconUrl;
		/**
		 * Not set by the constructor; fromJson fills it afterwards from the creator value.
		 */
		private UserProfile creator; 
		private int hp;
		private int battleTotal;
		private int battleWin;
		private int answerRight;
		/**
		 * Read from rank_cardinal and only stored; nothing here combines it with rank.
		 */
		private int rankCardinal;
		private int rank;
		private int rankChanged;
		private int status;
		private int joinType;
		private int memberCount;
		private int score;
		/**
		 * Null after the no-argument constructor, but fromJson always sets a list, which is empty
		 * when members is absent.
		 */
		private List<TeamMember> members;
		
		public TeamInfo() {}

		/**
		 * Covers every field except creator and members, which fromJson sets afterwards through
		 * setters.
		 */
		public TeamInfo(String teamId, String name, String desc, String iconUrl,int hp, int battleTotal, int battleWin, int answerRight, int rankCardinal, int rank, int rankChanged, int status, int joinType, int memberCount,int score) {
			this.teamId = teamId;
			this.name = name;
			this.desc = desc;
			this.iconUrl = iconUrl;
			this.hp = hp;
			this.battleTotal = battleTotal;
			this.battleWin = battleWin;
			this.answerRight = answerRight;
			this.rankCardinal = rankCardinal;
			this.rank = rank;
			this.rankChanged = rankChanged;
			this.status = status;
			this.joinType = joinType;
			this.memberCount = memberCount;
			this.score = score;
		}
		
		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}
		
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

		public int getAnswerRight() {
			return answerRight;
		}

		public void setAnswerRight(int answerRight) {
			this.answerRight = answerRight;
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

		public List<TeamMember> getMembers() {
			return members;
		}

		public void setMembers(List<TeamMember> members) {
			this.members = members;
		}

		public static long getSerialVersionUID() {
			return serialVersionUID;
		}
		
		/**
		 * Returns null for a null object. Scalar keys use opt methods with empty-string or 0
		 * defaults, and the desc key fills the desc field.
		 */
		public static TeamInfo fromJson(JSONObject json) throws JSONException {
			if (json == null) {
				return null;
			}
			String teamId = json.optString("team_id");
			String name = json.optString("name");
			String intro = json.optString("desc");
			String iconUrl = json.optString("icon_url");
			int hp = json.optInt("hp");
			int battleTotal = json.optInt("battle_total");
			int battleWin = json.optInt("battle_win");
			int answerRight = json.optInt("answer_right");
			int rankCardinal = json.optInt("rank_cardinal");
			int rank = json.optInt("rank");
			int rankChanged = json.optInt("rank_changed");
			int status = json.optInt("status");
			int joinType = json.optInt("join_type");
			int memberCount = json.optInt("member_count");
			int score = json.optInt("score");
			TeamInfo team = new TeamInfo(teamId, name, intro, iconUrl, hp, battleTotal, battleWin, answerRight, rankCardinal, rank, rankChanged, status, joinType, memberCount, score);
			
			// creator is read as text: optString turns a nested object into its JSON text, which
			// UserProfile.parseRawData then parses, and its result is stored as returned.
			String creator = json.optString("creator");
			UserProfile creatorProfile = UserProfile.parseRawData(creator);
			team.setCreator(creatorProfile);
			
			// optJSONObject returns null for non-object entries, and TeamMember.fromJson returns
			// null for them, so the list can contain null elements. A missing or empty array
			// leaves the list empty.
			JSONArray memberJsonArray = json.optJSONArray("members");
			List<TeamMember> memberList = new ArrayList<TeamInfo.TeamMember>();
			memberList.clear();
			// The length check only skips the loop; the empty list is still set below.
			if(null != memberJsonArray && memberJsonArray.length() > 0){
				// 成员赋值
				for(int i = 0; i < memberJsonArray.length(); i++){
					memberList.add(TeamInfo.TeamMember.fromJson(memberJsonArray.optJSONObject(i)));
				}
			}
			
			// 小队成员赋值
			team.setMembers(memberList);
			return team;
		}

		/**
		 * 小队成员
		 */
		public static class TeamMember implements Serializable {
			private static final long serialVersionUID = 6555479842679604837L;
			private String userId;
			private int pkScore;
			private String gender;
			private String nickName;
			private String avatarUrl;
			private int fightTotal;
			private int fightWin;
			private int donateIntegral;
			private int rank;
			
			/**
			 * Fields start null or 0, and fromJson fills them one by one through the setters.
			 */
			public TeamMember() {}
			
			/**
			 * Returns null for a null object. Otherwise every key is optional: a member object
			 * {"user_id":"7"} yields user id 7, an empty nick name, avatar and gender, and 0 for
			 * every count.
			 */
			public static TeamInfo.TeamMember fromJson(JSONObject json) throws JSONException {
				if (json == null) {
					return null;
				}
				TeamMember teamMember = new TeamMember();
				
				String userId = json.optString("user_id");
				teamMember.setUserId(userId);
				
				String nickName = json.optString("nick_name");
				teamMember.setNickName(nickName);
			     
				String avatarUrl = json.optString("avatar_url");
				teamMember.setAvatarUrl(avatarUrl);
				
				String gender = json.optString("gender");
				teamMember.setGender(gender);
				
				int pkScore = json.optInt("pk_score");
				teamMember.setPkScore(pkScore);
				

				int fightTotal = json.optInt("fight_total");
				teamMember.setFightTotal(fightTotal);
				
				int fightWin = json.optInt("fight_win");
				teamMember.setFightWin(fightWin);
				
				int donateIntegral = json.optInt("donate_integral");
				teamMember.setDonateIntegral(donateIntegral);

				int rank = json.optInt("rank");
				teamMember.setRank(rank);
				
				return teamMember;
			}

			public int getFightTotal() {
				return fightTotal;
			}

			public void setFightTotal(int fightTotal) {
				this.fightTotal = fightTotal;
			}

			public int getFightWin() {
				return fightWin;
			}

			public void setFightWin(int fightWin) {
				this.fightWin = fightWin;
			}

			public int getDonateIntegral() {
				return donateIntegral;
			}

			public void setDonateIntegral(int donateIntegral) {
				this.donateIntegral = donateIntegral;
			}

			public int getRank() {
				return rank;
			}

			public void setRank(int rank) {
				this.rank = rank;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public int getPkScore() {
				return pkScore;
			}

			public void setPkScore(int pkScore) {
				this.pkScore = pkScore;
			}

			public String getGender() {
				return gender;
			}

			public void setGender(String gender) {
				this.gender = gender;
			}

			public String getNickName() {
				return nickName;
			}

			public void setNickName(String nickName) {
				this.nickName = nickName;
			}

			public String getAvatarUrl() {
				return avatarUrl;
			}

			public void setAvatarUrl(String avatarUrl) {
				this.avatarUrl = avatarUrl;
			}
		}
	}
}
