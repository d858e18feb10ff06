/*
 * Parses a ranking reply into the rank list, the caller's own rank, the available seasons, share
 * text, the grade id and the current season. parseRawData builds each RankItem, RankUserInfo,
 * SeasonItem and ShareInfo through their fromJson methods. Only then does it store everything and
 * set code 0; any exception leaves code 2002 with the fields at their defaults. The nested types
 * are plain holders. RankItem and RankUserInfo also expose several getters that return the same
 * field under other names.
 */
package com.sybelio.studycraft.api;

import android.util.Log;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentRankResponse extends BaseResponse {

	private static TagLogger logger = new TagLogger("StudentRankApiResponseData");

	private List<RankItem> ranks = new ArrayList<RankItem>();

	private List<SeasonItem> seasons = new ArrayList<SeasonItem>();

	private ShareInfo share;

	private String seasonLabel;

	private RankItem myRank;

	private int gradeId;

	private String currentSeason;

	public static StudentRankResponse parseRawData(String response) {
		// The raw reply is logged at error level before the empty check, so even a null reply
		// reaches the logger.
		logger.error(response);
		// Null or empty input returns null rather than a response carrying an error code.
		if (!StringUtils.isNotEmpty(response)) {
			return null;
		}
		StudentRankResponse data = new StudentRankResponse();
		try {
			JSONObject jsonObj = new JSONObject(response);
			// grade_id and current_season are optional and fall back to 0 and an empty string.
			int gradeId = jsonObj.optInt("grade_id");

			String currentSeason = jsonObj.optString("current_season");
			// ranks is required: without it getJSONArray throws and the reply ends with code 2002.
			// seasons, by contrast, may be absent.
			JSONArray ranks = jsonObj.getJSONArray("ranks");
			JSONArray seasons = jsonObj.optJSONArray("seasons");

			// The caller's own rank comes from top-level keys, not from the ranks array; a missing
			// my_rank gives 0, and a missing my_user_info leaves its user info null.
			RankItem myrank = new RankItem(jsonObj.optLong("my_rank"));
			RankUserInfo myUserInfo = RankUserInfo.fromJson(jsonObj.optJSONObject("my_user_info"));
			ShareInfo share = ShareInfo.fromJson(jsonObj.optJSONObject("share"));
			myrank.setUserInfo(myUserInfo);
			RankItem rankItem;
			List<RankItem> rankList = new ArrayList<RankItem>();

			for (int i = 0; i < ranks.length(); i++) {
				// A non-object element gives null here and that null is still added, so the list
				// may hold null entries.
				rankItem = RankItem.fromJson(ranks.optJSONObject(i));
				rankList.add(rankItem);
			}

			SeasonItem seasonItem;
			List<SeasonItem> seasonList = new ArrayList<SeasonItem>();
			// A missing seasons array leaves an empty list. A non-object element gives a null
			// item, and the log call on it throws, failing the whole parse.
			if (seasons != null) {
				for (int i = 0; i < seasons.length(); i++) {
					seasonItem = SeasonItem.fromJson(seasons.optJSONObject(i));
					seasonList.add(seasonItem);
					Log.i("AA", seasonItem.getSeason() + "  " + seasonItem.getName());
				}
			}

			// All setters run only after parsing succeeds; seasonLabel is not set by this method.
			data.setGradeId(gradeId);
			data.setCurrentSeason(currentSeason);
			data.setRanks(rankList);
			data.setMyRank(myrank);
			data.setSeasons(seasonList);
			data.setShare(share);
			data.setCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(2002);
		}
		return data;
	}

	public String getSeasonLabel() {
		return seasonLabel;
	}

	public void setSeasonLabel(String seasonLabel) {
		this.seasonLabel = seasonLabel;
	}

	public ShareInfo getShare() {
		return share;
	}

	public void setShare(ShareInfo share) {
		this.share = share;
	}

	public List<SeasonItem> getSeasons() {
		return seasons;
	}

	public void setSeasons(List<SeasonItem> seasons) {
		this.seasons = seasons;
	}

	public String getCurrentSeason() {
		return currentSeason;
	}

	public void setCurrentSeason(String currentSeason) {
		this.currentSeason = currentSeason;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public RankItem getMyRank() {
		return myRank;
	}

	public void setMyRank(RankItem myRank) {
		this.myRank = myRank;
	}

	public List<RankItem> getRanks() {
		return ranks;
	}

	public void setRanks(List<RankItem> ranks) {
		this.ranks = ranks;
	}

	public static class RankItem implements Serializable {

		private static final long serialVersionUID = 6555479842679604837L;

		private RankUserInfo userInfo;

		private long rank;
		
		/**
		 * Read from can_challenge as a number; it is 0 when the key is missing.
		 */
		private long canChallenge;

		public RankItem() {

		}

		public RankItem(long rank) {
			this.rank = rank;
		}

		public static RankItem fromJson(JSONObject data) throws JSONException {
			if (data == null) {
				return null;
			}
			// A missing rank or can_challenge reads as 0, and a missing user_info leaves userInfo
			// null.
			RankItem rankItem = new RankItem(data.optLong("rank"));
			rankItem.setCanChallenge(data.optLong("can_challenge"));
			rankItem.setUserInfo(RankUserInfo.fromJson(data.optJSONObject("user_info")));
			return rankItem;
		}

		public long getCanChallenge() {
			return canChallenge;
		}

		public void setCanChallenge(long canChallenge) {
			this.canChallenge = canChallenge;
		}

		public RankUserInfo getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(RankUserInfo userInfo) {
			this.userInfo = userInfo;
		}

		public long getRank() {
			return rank;
		}

		public void setRank(long rank) {
			this.rank = rank;
		}

		/**
		 * getStudent and getStudentInfo both return the same userInfo as getUserInfo.
		 */
		public RankUserInfo getStudent() {
			return userInfo;
		}

		public RankUserInfo getStudentInfo() {
			return userInfo;
		}
	}

	public static class ShareInfo implements Serializable {

		private static final long serialVersionUID = 967979724283974820L;

		private String title;

		private String content;

		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * A missing share object gives null, so getShare can return null even after a successful
		 * parse; missing keys give empty strings.
		 */
		public static ShareInfo fromJson(JSONObject data) throws JSONException {
			if (data == null) {
				return null;
			}
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(data.optString("title"));
			shareInfo.setContent(data.optString("content"));
			shareInfo.setUrl(data.optString("url"));
			return shareInfo;
		}
	}

	public static class RankUserInfo implements Serializable {

		private static final long serialVersionUID = 6555479842679604837L;

		private String realName;

		private String schoolName;

		private String avatarUrl;

		private String userId;

		private int gradeId;

		private long integral;

		private int level;

		/**
		 * Filled from is_full_level and 0 when that key is missing; three other getters below
		 * return this same value.
		 */
		private int fullLevel;
		
		public int getFullLevel() {
			return fullLevel;
		}

		public void setFullLevel(int fullLevel) {
			this.fullLevel = fullLevel;
		}

		public RankUserInfo(String userId, String realName, String avatarUrl, String schoolName, int gradeId,
				long integral, int level,int fullLevel) {
			this.userId = userId;
			this.realName = realName;
			this.avatarUrl = avatarUrl;
			this.schoolName = schoolName;
			this.gradeId = gradeId;
			this.integral = integral;
			this.level = level;
			this.fullLevel = fullLevel;
		}

		public static RankUserInfo fromJson(JSONObject data) throws JSONException {
			if (data == null) {
				return null;
			}
			// Every key is optional: strings default to empty and numbers to 0.
			return new RankUserInfo(data.optString("user_id"), data.optString("real_name"),
					data.optString("avatar_url"), data.optString("school_name"), data.optInt("grade_id"),
					data.optLong("integral"), data.optInt("level"),data.optInt("is_full_level"));
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getGradeId() {
			return gradeId;
		}

		public void setGradeId(int gradeId) {
			this.gradeId = gradeId;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		public long getIntegral() {
			return integral;
		}

		public void setIntegral(long integral) {
			this.integral = integral;
		}

		/**
		 * getName and getUserName both return realName, and getScore returns integral.
		 */
		public String getName() {
			return realName;
		}

		public String getUserName() {
			return realName;
		}

		public long getScore() {
			return integral;
		}

		/**
		 * 1 for a user at the full level, who shows the badge.
		 */
		public int getBadgeType() {
			return fullLevel;
		}

		/**
		 * getAvatarType and getCertifyStatus return the same fullLevel value as getBadgeType.
		 */
		public int getAvatarType() {
			return fullLevel;
		}

		public int getCertifyStatus() {
			return fullLevel;
		}
	}

	public static class SeasonItem implements Serializable {

		private String season;

		private String name;

		/**
		 * Missing keys give empty strings for both season and name.
		 */
		public static SeasonItem fromJson(JSONObject data) throws JSONException {
			if (data == null) {
				return null;
			}
			SeasonItem seasonItem = new SeasonItem();
			seasonItem.setSeason(data.optString("season"));
			seasonItem.setName(data.optString("name"));
			return seasonItem;
		}

		public String getSeason() {
			return season;
		}

		public void setSeason(String season) {
			this.season = season;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
