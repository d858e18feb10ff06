/*
 * Reads a battle-match reply into one object: whether a rival was found, the battle id, a wait in
 * seconds and the rival's details. parseRawData does the strict reads, then copies the values in
 * through the setters and records the outcome in the inherited code, which callers check before
 * they use the getters. The rival part goes to the nested RivalUserInfo, whose fromJson reads
 * every key leniently.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class BattleMatchResponse extends BaseResponse {

	private boolean match;
	private String battleId;
	private int waitSeconds;
	private RivalUserInfo rival;

	public BattleMatchResponse() {
		super();
	}

	/**
	 * Returns null for empty input. All four keys are read strictly, so any
	 * missing one throws and gives 2002. Values are stored only after every read succeeds, so a
	 * failed parse leaves all fields at their defaults.
	 */
	public static BattleMatchResponse parseRawData(String json) {
		BattleMatchResponse resp = null;
		if (StringUtils.isNotEmpty(json)) {
			resp = new BattleMatchResponse();
			try {
				JSONObject jsonData = new JSONObject(json);
				boolean match = jsonData.getBoolean("match");
				String battleId = jsonData.getString("battle_id");
				int waitSeconds = jsonData.getInt("wait_seconds");
				// getJSONObject throws when rival_user_info is absent or is not an object, so this
				// call never passes null and the null check in fromJson is not reached from here.
				RivalUserInfo rivalUserInfo = RivalUserInfo.fromJson(jsonData.getJSONObject("rival_user_info"));

				resp.setMatch(match);
				resp.setBattleId(battleId);
				resp.setWaitSeconds(waitSeconds);
				resp.setRival(rivalUserInfo);

				resp.setCode(0);
			} catch (Exception e) {
				e.printStackTrace();
				resp.setCode(2002);
			}
		}
		return resp;
	}

	public boolean isMatch() {
		return match;
	}

	public void setMatch(boolean match) {
		this.match = match;
	}

	public RivalUserInfo getRival() {
		return rival;
	}

	public void setRival(RivalUserInfo rival) {
		this.rival = rival;
	}

	public String getBattleId() {
		return battleId;
	}

	public void setBattleId(String battleId) {
		this.battleId = battleId;
	}

	public int getWaitSeconds() {
		return waitSeconds;
	}

	public void setWaitSeconds(int waitSeconds) {
		this.waitSeconds = waitSeconds;
	}

	/**
	 * Serializable holder for the opponent's name, avatar link, win, loss and draw counts and
	 * integral score. It is filled by fromJson or the six-argument constructor and afterwards
	 * changes only through its setters.
	 */
	public static class RivalUserInfo implements Serializable {

		private static final long serialVersionUID = 6555479842679604837L;
		private String realName;
		private String avatarUrl;
		private int winCount;// 获胜次数
		private int lostCount;// 失败次数
		private int drawCount;// 平局次数
		private int integral;// 段位积分对手

		public RivalUserInfo() {
			super();
		}

		/**
		 * fromJson passes its values in exactly this order. The four ints sit side by side, so
		 * swapping two of them would still compile and quietly mix up the counts.
		 */
		public RivalUserInfo(String realName, String avatarUrl, int winCount, int lostCount, int drawCount, int integral) {
			super();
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

		public static RivalUserInfo fromJson(JSONObject jsonObject) throws JSONException {
			if (jsonObject == null) {
				return null;
			}
			// Each opt read falls back instead of throwing: a missing name or avatar gives an
			// empty string and a missing count gives 0. For example, {"win_count":4} yields 4
			// wins, 0 losses, 0 draws and integral 0.
			RivalUserInfo result = new RivalUserInfo(jsonObject.optString("real_name"), jsonObject.optString("avatar_url"),
					jsonObject.optInt("win_count"), jsonObject.optInt("lost_count"), jsonObject.optInt("draw_count"), jsonObject
							.optInt("integral"));

			return result;
		}
	}
}
