/*
 * Parses a study-group battle body into one BattleInfo tree: the battle's own flags and timer, a
 * TeamInfo for each side, and two lists of FightRecord, each holding three PlayerInfo entries and
 * a talent count map. The outer parseRawData hands the whole body to BattleInfo.parseRawData,
 * which calls the nested parsers on the JSON text of each sub-object. Any required key missing at
 * any level therefore makes the whole response fail with code 2002. Scalar fields are read with
 * opt calls and default to "" or 0. Several getters are aliases giving the same fields the names a
 * battle screen uses.
 */
package com.sybelio.studycraft.api;

import android.util.Log;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyGroupBattleResponse extends BaseResponse{
	private static TagLogger log = new TagLogger("StudyGroupBattleResponseData");
	/**
	 * Never null after the no-argument constructor; the other constructor and setData may store
	 * null.
	 */
	private BattleInfo data;
	
	/**
	 * Returns null for a null or empty body, otherwise always a response. Any exception, not only
	 * JSONException, becomes code 2002; data then keeps the empty BattleInfo from the constructor,
	 * so getBattleInfo is not null but holds only default values.
	 */
	public static StudyGroupBattleResponse parseRawData(String rawData) {
		if (StringUtils.isNotEmpty(rawData)) {
			log.info(rawData);
			StudyGroupBattleResponse result = new StudyGroupBattleResponse();
			try {
				// rawData is already known to be non-empty here, so BattleInfo.parseRawData
				// returns an object or throws; it does not return null on this path.
				result.setData(BattleInfo.parseRawData(rawData));
				result.setErrorCode(0);
			} catch (Exception e) {
				// The message goes to the tagged log, and the stack trace is printed to standard
				// error as well.
				log.error(e.toString());
				e.printStackTrace();
				result.setErrorCode(2002);
			}
			return result;
		}
		return null;
	}

	public BattleInfo getBattleInfo() {
		// Returns the parsed BattleInfo; there is no getData, so this getter pairs with setData.
		return data;
	}

	public void setData(BattleInfo data) {
		this.data = data;
	}
	
	public StudyGroupBattleResponse(){
		this.data = new BattleInfo();
	}
	
	/**
	 * Stores the given object as is, null included; getBattleInfo then returns it unchanged.
	 */
	public StudyGroupBattleResponse(BattleInfo data){
		this.data = data;
	}
	
	/**
	 * One battle as seen from my team: its id, the attack, finish and win flags, the remaining
	 * time string, both teams and both sides' fight lists.
	 */
	public static class BattleInfo implements Serializable{
		private static final long serialVersionUID = -4406698033435240639L;
		private String battleId;
		private int attackStatus;
		private int isFinish;
		private int isWin;
		private String timeRemain;
		// 战斗双方基本信息
		private TeamInfo myTeam;
		private TeamInfo foe;
		private ArrayList<FightRecord> foeFights;
		
		/**
		 * Required keys are myteam, foe, foe_fights and myteam_fights, and getString or
		 * getJSONArray throws when any is missing; battle_id, is_finish, attack_status, is_win and
		 * time_remain are optional and default to "" or 0.
		 */
		public static BattleInfo parseRawData(String rawData) throws JSONException {
			if (!StringUtils.isEmpty(rawData)) {
				BattleInfo info = new BattleInfo();
				JSONObject tmpJsonObject = new JSONObject(rawData);
				info.setBattleId(tmpJsonObject.optString("battle_id"));
				info.setIsFinish(tmpJsonObject.optInt("is_finish"));
				info.setAttackStatus(tmpJsonObject.optInt("attack_status"));
				info.setIsWin(tmpJsonObject.optInt("is_win"));
				info.setTimeRemain(tmpJsonObject.optString("time_remain"));
				// getString gives the team object's JSON text, which TeamInfo parses again; an
				// empty string as the value yields a null team.
				info.setMyTeam(TeamInfo.parseRawData(tmpJsonObject.getString("myteam")));
				info.setFoe(TeamInfo.parseRawData(tmpJsonObject.getString("foe")));
				JSONArray jsonArray = tmpJsonObject.getJSONArray("foe_fights");
				ArrayList<FightRecord> foeFights = new ArrayList<>();
				// Elements are added without a null check, so an empty string element puts null
				// into the list; list order follows the array.
				for(int i = 0; i < jsonArray.length(); i++)
					foeFights.add(FightRecord.parseRawData(jsonArray.getString(i)));
				
				// The same variable is reused for the second array; foe_fights is read first, so a
				// missing foe_fights throws before myteam_fights is looked at.
				jsonArray = tmpJsonObject.getJSONArray("myteam_fights");
				ArrayList<FightRecord> myTeamFights = new ArrayList<>();
				for(int i = 0; i < jsonArray.length(); i++)
					myTeamFights.add(FightRecord.parseRawData(jsonArray.getString(i)));
				
				info.setFoeFights(foeFights);
				info.setMyTeamFights(myTeamFights);
				
				return info;
			}
			return null;
		}

		/**
		 * Declared after the parser but set by it through setMyTeamFights, together with
		 * foeFights.
		 */
		private ArrayList<FightRecord> myTeamFights;

		// The battle screen's names: id and group id are the battle id, status is is_finish,
		// result is is_win (1, 0, -1), the elapsed time is time_remain, the members are my team's
		// fights and the records the foe's.
		public String getId() {
			return battleId;
		}

		public String getGroupId() {
			return battleId;
		}

		/**
		 * Example: is_finish 1 in the body gives getStatus and getIsFinish both 1.
		 */
		public int getStatus() {
			return isFinish;
		}

		public int getResult() {
			return isWin;
		}

		public String getElapsedTime() {
			return timeRemain;
		}

		public TeamInfo getFoeTeam() {
			return foe;
		}

		public ArrayList<FightRecord> getMembers() {
			return myTeamFights;
		}

		public ArrayList<FightRecord> getBattleRecords() {
			return foeFights;
		}

		public int getAttackStatus() {
			return attackStatus;
		}

		public void setAttackStatus(int attackStatus) {
			this.attackStatus = attackStatus;
		}

		public String getBattleId() {
			return battleId;
		}

		public void setBattleId(String battleId) {
			this.battleId = battleId;
		}

		public int getIsFinish() {
			return isFinish;
		}

		public void setIsFinish(int isFinish) {
			this.isFinish = isFinish;
		}

		public int getIsWin() {
			return isWin;
		}

		public void setIsWin(int isWin) {
			this.isWin = isWin;
		}
		// 距离战斗结束的时间
		public String getTimeRemain() {
			return timeRemain;
		}

		public void setTimeRemain(String timeRemain) {
			this.timeRemain = timeRemain;
		}

		public ArrayList<FightRecord> getFoeFights() {
			return foeFights;
		}

		public void setFoeFights(ArrayList<FightRecord> foeFights) {
			this.foeFights = foeFights;
		}

		public ArrayList<FightRecord> getMyTeamFights() {
			return myTeamFights;
		}

		public void setMyTeamFights(ArrayList<FightRecord> myTeamFights) {
			this.myTeamFights = myTeamFights;
		}

		public TeamInfo getMyTeam() {
			return myTeam;
		}

		public void setMyTeam(TeamInfo myTeam) {
			this.myTeam = myTeam;
		}

		public TeamInfo getFoe() {
			return foe;
		}

		public void setFoe(TeamInfo foe) {
			this.foe = foe;
		}

		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		/**
		 * One player's profile and standing as embedded in a fight record; all ten fields are
		 * optional in the JSON and default to "" or 0.
		 */
		public static class PlayerInfo implements Serializable {
			private static final long serialVersionUID = 6555479842679604837L;
			private String userId;
			private String nickName;
			/**
			 * Stored as a string and read with optString, not as a number.
			 */
			private String gender;
			private String avatarUrl;
			// 玩家积分
			private int pkScore;
			// 总战斗场数
			private int fightTotal;
			// 总赢的场数
			private int fightWin;
			private int donateIntegral;
			private int rank;
			/**
			 * Read from is_ronin with optInt, so 0 when absent; no value is interpreted here.
			 */
			private int isRonin;
			
			/**
			 * Returns null for an empty string, which is how a fight record whose attack_to_user
			 * or defend_from_user is "" ends up with a null player.
			 */
			public static PlayerInfo parseRawData(String rawData) throws JSONException {
				if (!StringUtils.isEmpty(rawData)) {
					PlayerInfo info = new PlayerInfo();
					JSONObject tmpJsonObject = new JSONObject(rawData);
					info.setUserId(tmpJsonObject.optString("user_id"));
					info.setNickName(tmpJsonObject.optString("nick_name"));
					info.setAvatarUrl(tmpJsonObject.optString("avatar_url"));
					info.setGender(tmpJsonObject.optString("gender"));
					info.setPkScore(tmpJsonObject.optInt("pk_score"));
					info.setFightTotal(tmpJsonObject.optInt("fight_total"));
					info.setFightWin(tmpJsonObject.optInt("fight_win"));
					info.setDonateIntegral(tmpJsonObject.optInt("donate_integral"));
					info.setRank(tmpJsonObject.optInt("rank"));
					info.setIsRonin(tmpJsonObject.optInt("is_ronin"));
					return info;
				}
				return null;
			}
			
			public int getIsRonin() {
				return isRonin;
			}

			public void setIsRonin(int isRonin) {
				this.isRonin = isRonin;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getNickName() {
				return nickName;
			}

			public void setNickName(String nickName) {
				this.nickName = nickName;
			}

			public String getGender() {
				return gender;
			}

			public void setGender(String gender) {
				this.gender = gender;
			}

			public String getAvatarUrl() {
				return avatarUrl;
			}

			public void setAvatarUrl(String avatarUrl) {
				this.avatarUrl = avatarUrl;
			}

			public int getPkScore() {
				return pkScore;
			}

			public void setPkScore(int pkScore) {
				this.pkScore = pkScore;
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
		}
		
		/**
		 * One fight entry: the acting user, the players attacked and attacked by, status flags,
		 * score changes and a map of talent name to count. The fields are declared in scattered
		 * places, but parseRawData fills every one of them.
		 */
		public static class FightRecord implements Serializable {
			private PlayerInfo user;
			// 战斗id
			private String fightId;
			//我攻击的那个人的信息
			private PlayerInfo attackToUser;
			
			/**
			 * Filled from defend_from_user, a required key.
			 */
			private PlayerInfo defendFromUser;
			
			private int defendStatus;

			private int attackStatus;
			
			private int defendReduceScore;
			
			private int integralChange;
			
			public PlayerInfo getAttackToUser() {
				return attackToUser;
			}

			public void setAttackToUser(PlayerInfo attackToUser) {
				this.attackToUser = attackToUser;
			}
			
			//防守时，被谁攻击了
			public PlayerInfo getDefendFromUser() {
				return defendFromUser;
			}

			public void setDefendFromUser(PlayerInfo defendFromUser) {
				this.defendFromUser = defendFromUser;
			}
			//本次攻击是否赢了
			private int attackIsWin;
			public int getAttackIsWin() {
				return attackIsWin;
			}

			public void setAttackIsWin(int attackIsWin) {
				this.attackIsWin = attackIsWin;
			}

			
			public int getAttackAddScore() {
				return attackAddScore;
			}
			public void setAttackAddScore(int attackAddScore) {
				this.attackAddScore = attackAddScore;
			}
			public int getAttackStatus() {
				return attackStatus;
			}
			public void setAttackStatus(int attackStatus) {
				this.attackStatus = attackStatus;
			}
			
			public int getDefendReduceScore() {
				return defendReduceScore;
			}
			public void setDefendReduceScore(int defendReduceScore) {
				this.defendReduceScore = defendReduceScore;
			}
			
			public int getDefendStatus() {
				return defendStatus;
			}
			public void setDefendStatus(int defendStatus) {
				this.defendStatus = defendStatus;
			}
			
			

			public PlayerInfo getUser() {
				return user;
			}

			public void setUser(PlayerInfo user) {
				this.user = user;
			}

			public String getFightId() {
				return fightId;
			}

			public void setFightId(String fightId) {
				this.fightId = fightId;
			}

			public HashMap<String, Integer> getTalents() {
				return talents;
			}

			public void setTalents(HashMap<String, Integer> talents) {
				this.talents = talents;
			}

			private int attackAddScore;
			/**
			 * Keys are talent names; being a HashMap, its iteration order does not follow the JSON
			 * array.
			 */
			private HashMap<String, Integer> talents;
			
			/**
			 * Required keys are user, defend_from_user, attack_to_user and talents; any of them
			 * missing throws, which fails the whole battle parse. The rest are optional and
			 * default to "" or 0.
			 */
			public static FightRecord parseRawData(String rawData) throws JSONException {
				if (!StringUtils.isEmpty(rawData)) {
					FightRecord info = new FightRecord();
					JSONObject tmpJsonObject = new JSONObject(rawData);
					info.setUser(PlayerInfo.parseRawData(tmpJsonObject.getString("user")));
					info.setAttackAddScore(tmpJsonObject.optInt("attack_add_score"));
					info.setAttackStatus(tmpJsonObject.optInt("attack_status"));
					info.setDefendReduceScore(tmpJsonObject.optInt("defend_reduce_score"));
					info.setDefendStatus(tmpJsonObject.optInt("defend_status"));
					info.setFightId(tmpJsonObject.optString("fight_id"));
					// Both player keys must be present even when their value is an empty string,
					// which then yields a null PlayerInfo.
					info.setDefendFromUser(PlayerInfo.parseRawData(tmpJsonObject.getString("defend_from_user")));
					info.setAttackToUser(PlayerInfo.parseRawData(tmpJsonObject.getString("attack_to_user")));
					info.setAttackIsWin(tmpJsonObject.optInt("attack_is_win"));
					
					JSONArray jsonArray = tmpJsonObject.getJSONArray("talents");
					HashMap<String,Integer> talents = new HashMap<>();
					
					for(int i = 0; i < jsonArray.length(); i++){
						// Each talent element is re-parsed from its JSON text, so a non-object
						// element throws JSONException.
						JSONObject temp = new JSONObject(jsonArray.getString(i));
						// A repeated name overwrites the earlier count:
						// [{name:a,count:2},{name:a,count:5}] leaves a=5; a missing name is stored
						// under "" and a missing count as 0.
						talents.put(temp.optString("name"), temp.optInt("count"));
					}
					info.setTalents(talents);
					
					info.setIntegralChange(tmpJsonObject.optInt("integral_change"));
					
					Log.e("CUI", "+++++++++++++"+talents);
					return info;
				}
				return null;
			}

			public int getIntegralChange() {
				return integralChange;
			}

			public void setIntegralChange(int integralChange) {
				this.integralChange = integralChange;
			}
		}
		
		/**
		 * One side's summary in a battle: icon, name, action points and hit points as total and
		 * remaining pairs, score and integral change; every key is optional.
		 */
		public static class TeamInfo implements Serializable {

			private String iconUrl;
			// 队伍名字
			private String name;
			private int actPointTotal;
			private int actPointRemain;
			private int hpTotal;
			private int hpRemain;
			// 队伍积分
			private int score;
			private int integralChange;
			
			/**
			 * Returns null for an empty string; otherwise every field comes from an opt call, so
			 * only malformed JSON throws.
			 */
			public static TeamInfo parseRawData(String rawData) throws JSONException {
				if (!StringUtils.isEmpty(rawData)) {
					TeamInfo info = new TeamInfo();
					JSONObject tmpJsonObject = new JSONObject(rawData);
					info.setIconUrl(tmpJsonObject.optString("icon_url"));
					info.setName(tmpJsonObject.optString("name"));
					info.setIntegralChange(tmpJsonObject.optInt("integral_change"));
					info.setActPointTotal(tmpJsonObject.optInt("act_point_total"));
					info.setActPointRemain(tmpJsonObject.optInt("act_point_remain"));
					info.setHpTotal(tmpJsonObject.optInt("hp_total"));
					info.setHpRemain(tmpJsonObject.optInt("hp_remain"));
					info.setScore(tmpJsonObject.optInt("score"));
					return info;
				}
				return null;
			}

			public int getIntegralChange() {
				return integralChange;
			}

			public void setIntegralChange(int integralChange) {
				this.integralChange = integralChange;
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

			public int getActPointTotal() {
				return actPointTotal;
			}

			public void setActPointTotal(int actPointTotal) {
				this.actPointTotal = actPointTotal;
			}

			public int getActPointRemain() {
				return actPointRemain;
			}

			public void setActPointRemain(int actPointRemain) {
				this.actPointRemain = actPointRemain;
			}

			public int getHpTotal() {
				return hpTotal;
			}

			public void setHpTotal(int hpTotal) {
				this.hpTotal = hpTotal;
			}

			public int getHpRemain() {
				return hpRemain;
			}

			public void setHpRemain(int hpRemain) {
				this.hpRemain = hpRemain;
			}

			public int getScore() {
				return score;
			}

			public void setScore(int score) {
				this.score = score;
			}

			/**
			 * Battle screen aliases: getAvatarUrl is icon_url and getTotalScore is score.
			 */
			public String getAvatarUrl() {
				return iconUrl;
			}

			public int getTotalScore() {
				return score;
			}

			/**
			 * The remaining value is the current one and the total the maximum: act_point_total 10
			 * with act_point_remain 3 gives getActPoint 3 and getMaxActPoint 10.
			 */
			public int getActPoint() {
				return actPointRemain;
			}

			public int getMaxActPoint() {
				return actPointTotal;
			}

			/**
			 * Same pairing for hit points: hp_total 100 and hp_remain 40 give getHp 40 and
			 * getMaxHp 100.
			 */
			public int getHp() {
				return hpRemain;
			}

			public int getMaxHp() {
				return hpTotal;
			}
		}
	}
	
}
