/*
 * Parses the reply to a battle match request into a match flag, a battle id, the rival's profile
 * and the display_max_tip flag. parseRawData reads the three required keys with the throwing get
 * methods. A reply missing any of them therefore ends with code 2002 and none of the fields set,
 * while the tip flag is optional. RivalUserInfo holds the rival's name, avatar, and win, loss,
 * draw and integral counts.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleMatchInfo extends BaseResponse {

	private boolean match;

	private String battleId;

	private RivalUserInfo rivalUser;
	
	private boolean displayMaxTip = false;
	
	public static BattleMatchInfo parseRawData(String response) {
		// Null or empty input returns null instead of a response carrying an error code.
		if (!StringUtils.isNotEmpty(response)) {
			return null;
		}
		BattleMatchInfo info = new BattleMatchInfo();
		try {
			JSONObject jsonObj = new JSONObject(response);

			boolean match = jsonObj.getBoolean("match");
			
			String battleId = jsonObj.getString("battle_id");
			
			// A rival_user_info that is absent, JSON null or not an object makes getJSONObject
			// throw, so the rival is required as well.
			RivalUserInfo rivalUserInfo = RivalUserInfo.fromJson(jsonObj.getJSONObject("rival_user_info"));
			
			// The setters run only after all three required reads succeed, so a failed parse
			// leaves match false and the id and rival null.
			info.setMatch(match);
			info.setBattleId(battleId);
			info.setRivalUser(rivalUserInfo);
			// Only the exact value 1 sets the flag; a missing key reads as 0, so 2 and absence
			// both give false.
			info.setDisplayMaxTip(jsonObj.optInt("display_max_tip") == 1 ? true : false);
			info.setCode(0);

		} catch (Exception e) {
			e.printStackTrace();
			info.setCode(2002);
		}
		return info;
	}
	
	
	public boolean getDisplayMaxTip() {
		return displayMaxTip;
	}


	public void setDisplayMaxTip(boolean displayMaxTip) {
		this.displayMaxTip = displayMaxTip;
	}


	public boolean getMatch() {
		return match;
	}
	
	public void setMatch(boolean match) {
		this.match = match;
	}
	
	public RivalUserInfo getRivalUser() {
		return rivalUser;
	}
	
	public void setRivalUser(RivalUserInfo rivalUser) {
		this.rivalUser = rivalUser;
	}
	
	public String getBattleId() {
		return battleId;
	}
	
	public void setBattleId(String battleId) {
		this.battleId = battleId;
	}


	public static class RivalUserInfo implements Serializable {

		private static final long serialVersionUID = 6555479842679604837L;

		private String realName;

		private String avatarUrl;

		private int winCount;

		private int lostCount;

		private int drawCount;

		private int integral;

		public RivalUserInfo() {
		}

		public RivalUserInfo(String realName, String avatarUrl, int winCount, int lostCount, int drawCount, int integral) {
			this.realName = realName;
			this.avatarUrl = avatarUrl;
			this.winCount = winCount;
			this.lostCount = lostCount;
			this.drawCount = drawCount;
			this.integral = integral;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		public int getWinCount() {
			return winCount;
		}

		public void setWinCount(int winCount) {
			this.winCount = winCount;
		}

		public int getLostCount() {
			return lostCount;
		}

		public void setLostCount(int lostCount) {
			this.lostCount = lostCount;
		}

		public int getDrawCount() {
			return drawCount;
		}

		public void setDrawCount(int drawCount) {
			this.drawCount = drawCount;
		}

		public int getIntegral() {
			return integral;
		}

		public void setIntegral(int integral) {
			this.integral = integral;
		}

		/**
		 * Missing counts default to 0 and missing strings to empty, so any non-null object yields
		 * a fully built rival.
		 */
		public static RivalUserInfo fromJson(JSONObject data) throws JSONException {
			return data == null ? null : new RivalUserInfo(data.optString("real_name"), data.optString("avatar_url"),
					data.optInt("win_count"), data.optInt("lost_count"), data.optInt("draw_count"), data
							.optInt("integral"));
		}
	}

}
