/*
 * Parses the season detail reply: the player's own profile, a rank, certification details,
 * subjects that each carry topics, a bottom link, a season result link and status values.
 * parseRawData first reads the required keys, then fills the optional nested parts through each
 * nested class's static fromJson. Each of those returns null for a null object and reads keys with
 * opt calls that default to empty strings or 0. The subject list is built in full before it is
 * stored, and the inherited code says whether the whole parse ran (0) or stopped on an exception
 * (2002).
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class SeasonDetailResponse extends BaseResponse {

	// 第X季度信息
	private String seasonName = "";
	private int gameStatus = 0;// 游戏状态
	private String startMsg;// 开始提示信息
	private MeUserInfo meUserInfo;// 个人信息
	private String rank;// 排名
	private CertifyInfo certifyInfo;
	/**
	 * Starts as an empty list rather than null, so getSubjects gives an empty list when a parse
	 * stops before setSubjects. After a successful parse it holds the list built in parseRawData.
	 */
	private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
	private BottomLink bottom;
	private String levelDescUrl = "";
	private int isCertify;
	private SeasonResult seasonResult;

	public SeasonDetailResponse() {
		super();
	}

	/**
	 * Returns null for empty input. On failure the code is 2002, but resp
	 * may already hold rank, bottom, certifyInfo and levelDescUrl, since they are set before
	 * subjects is read.
	 */
	public static SeasonDetailResponse parseRawData(String json) {
		SeasonDetailResponse resp = null;
		if (StringUtils.isNotEmpty(json)) {
			resp = new SeasonDetailResponse();
			try {
				JSONObject jsonData = new JSONObject(json);
				// These four reads are strict. A missing or mistyped game_status, is_certify,
				// start_msg or me_user_info throws before any setter runs.
				int gameStatus = jsonData.getInt("game_status");
				int isCertify = jsonData.getInt("is_certify");
				String startMsg = jsonData.getString("start_msg");
				// getJSONObject never returns null, so MeUserInfo.fromJson always receives an
				// object from this call and its null branch is not taken here.
				MeUserInfo meInfo = MeUserInfo.fromJson(jsonData.getJSONObject("me_user_info"));

				// optString falls back to an empty string when rank is absent, so rank is not null
				// after a successful parse.
				resp.setRank(jsonData.optString("rank"));
				new BottomLink();
				// optJSONObject gives null for a missing or non-object bottom, and
				// BottomLink.fromJson passes that null through. getBottom can therefore be null
				// even when the code is 0; certify_info and season_result behave the same way.
				resp.setBottom(BottomLink.fromJson(jsonData.optJSONObject("bottom")));
				resp.setCertifyInfo(CertifyInfo.fromJson(jsonData.optJSONObject("certify_info")));
				resp.setLevelDescUrl(jsonData.optString("level_desc_url"));

				// getJSONArray makes subjects required. An empty array is accepted and gives an
				// empty list.
				JSONArray sujectJsonArray = jsonData.getJSONArray("subjects");
				List<SubjectInfo> subjectList = new ArrayList<SubjectInfo>();
				for (int i = 0; i < sujectJsonArray.length(); i++) {
					// optJSONObject gives null for an entry that is not an object, and
					// SubjectInfo.fromJson returns null for it, so the list can hold null
					// elements. For example, [{"id":"a"}, 5] gives a list of size 2 whose second
					// element is null.
					subjectList.add(SubjectInfo.fromJson(sujectJsonArray.optJSONObject(i)));
				}
				resp.setSeasonResult(SeasonResult.fromJson(jsonData.optJSONObject("season_result")));
				resp.setSeasonName(jsonData.optString("season_name"));
				resp.setStartMsg(startMsg);
				resp.setGameStatus(gameStatus);
				resp.setIsCertify(isCertify);
				resp.setMeUserInfo(meInfo);
				resp.setSubjects(subjectList);

				resp.setCode(0);
			} catch (Exception e) {
				e.printStackTrace();
				resp.setCode(2002);
			}
		}
		return resp;
	}

	public static class SeasonResult {
		public String title = "";
		public String url = "";

		public SeasonResult(String title, String url) {
			super();
			this.title = title;
			this.url = url;
		}

		public static SeasonResult fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			return new SeasonResult(jsonObject.optString("title"), jsonObject.optString("url"));
		}
	}

	public static class BottomLink {
		public String url = "";
		public String text = "";

		public static BottomLink fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			BottomLink bottomLink = new BottomLink();
			bottomLink.text = jsonObject.optString("text");
			bottomLink.url = jsonObject.optString("url");
			return bottomLink;
		}
	}

	public static class CertifyInfo implements Serializable {
		private static final long serialVersionUID = -3958731862843455554L;
		public String gradeId = "";
		public String gradeName = "";
		public String schoolId = "";
		public String schoolName = "";
		public String clazzName = "";
		public String realName = "";
		public String regionId = "";
		public String subjectType = "";
		public String nickName = "";

		/**
		 * fromJson passes the nine strings in this same order. Because every parameter is a
		 * String, a swapped pair would compile and store values under the wrong names.
		 */
		public CertifyInfo(String gradeId, String gradeName, String schoolId, String schoolName, String clazzName,
				String realName, String regionId, String subjectType, String nickname) {
			super();
			this.gradeId = gradeId;
			this.gradeName = gradeName;
			this.schoolId = schoolId;
			this.schoolName = schoolName;
			this.clazzName = clazzName;
			this.realName = realName;
			this.regionId = regionId;
			this.subjectType = subjectType;
			this.nickName = nickname;
		}

		public static CertifyInfo fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			// Each key is read with optString, so any missing key leaves that field as an empty
			// string rather than null.
			CertifyInfo certifyInfo = new CertifyInfo(jsonObject.optString("grade_id"), jsonObject.optString("grade_name"),
					jsonObject.optString("school_id"), jsonObject.optString("school_name"), jsonObject.optString("clazz_name"),
					jsonObject.optString("real_name"), jsonObject.optString("region_id"), jsonObject.optString("subject_type"),
					jsonObject.optString("nick_name"));
			return certifyInfo;
		}
	}

	/**
	 * Holds one subject's id, name, daily and remaining challenge counts and its topics. completed
	 * and selected are not taken from JSON: they start false and change only through setCompleted
	 * and setSelected.
	 */
	public static class SubjectInfo implements Serializable {
		private static final long serialVersionUID = -4406698033435240639L;
		private String id;
		private String name;
		private boolean completed = false;// 是否已完成
		private boolean isNew = false;// 是否显示New
		private int dayMaxCount;// 每天限制挑战次数
		private int leftCount;// 当前可挑战剩余次数
		private List<TopicItem> topics = new ArrayList<TopicItem>();
		private boolean selected = false;// 是否选中

		/**
		 * leftCount is stored only when it is positive. Zero or a negative value leaves the field
		 * at its default 0, so a left_count of -2 reads back as 0 and a left_count of 3 reads back
		 * as 3.
		 */
		public SubjectInfo(String id, String name, boolean isNew, int dayMaxCount, int leftCount) {
			super();
			this.id = id;
			this.name = name;
			this.isNew = isNew;
			this.dayMaxCount = dayMaxCount;
			if (leftCount > 0) {
				this.leftCount = leftCount;
			}
		}

		public static SubjectInfo fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			// is_new counts as true only when it equals 1. A value of 0 or 2, or a missing key,
			// gives false.
			SubjectInfo result = new SubjectInfo(jsonObject.optString("id"), jsonObject.optString("name"),
					jsonObject.optInt("is_new") == 1, jsonObject.optInt("day_max_count"), jsonObject.optInt("left_count"));
			// optJSONArray returns null for a missing topics key, and the check below then leaves
			// the list empty. A non-object entry becomes a null TopicItem, the same as for the
			// subject list.
			JSONArray arrayJSONArray = jsonObject.optJSONArray("topics");
			List<TopicItem> topicList = new ArrayList<TopicItem>();
			if (arrayJSONArray != null) {
				for (int i = 0; i < arrayJSONArray.length(); i++) {
					TopicItem topicItem = TopicItem.fromJson(arrayJSONArray.optJSONObject(i));
					topicList.add(topicItem);
				}
			}
			// Replaces the field's initial empty list with the one built here, which is empty
			// rather than null when topics is absent.
			result.setTopics(topicList);
			return result;
		}

		public int getDayMaxCount() {
			return dayMaxCount;
		}

		public void setDayMaxCount(int dayMaxCount) {
			this.dayMaxCount = dayMaxCount;
		}

		public int getLeftCount() {
			return leftCount;
		}

		public void setLeftCount(int leftCount) {
			this.leftCount = leftCount;
		}

		public boolean isNew() {
			return isNew;
		}

		public void setNew(boolean isNew) {
			this.isNew = isNew;
		}

		public List<TopicItem> getTopics() {
			return topics;
		}

		public void setTopics(List<TopicItem> topics) {
			this.topics = topics;
		}

		public boolean isCompleted() {
			return completed;
		}

		public void setCompleted(boolean completed) {
			this.completed = completed;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public static class TopicItem {
			public String iconUrl = "";
			public String title = "";
			public String topicId = "";
			public boolean isNew = false;

			public static TopicItem fromJson(JSONObject jsonObject) {
				if (jsonObject == null) {
					return null;
				}
				TopicItem item = new TopicItem();
				item.iconUrl = jsonObject.optString("icon_url");
				item.title = jsonObject.optString("title");
				// The topic's id is read from the key id, not topic_id.
				item.topicId = jsonObject.optString("id");
				item.isNew = jsonObject.optInt("is_new") == 1;
				return item;
			}
		}

		/**
		 * getSubjectId and getSubjectKey both return the same value as getId.
		 */
		public String getSubjectId() {
			return id;
		}

		public String getSubjectKey() {
			return id;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public static class MeUserInfo implements Serializable {
		private static final long serialVersionUID = -4406698033435240639L;
		private String userId;// 用户ID
		private String realName;// 真实姓名
		private String avatarUrl;// 头像
		private String schoolId;// 学校ID
		private String schoolName;// 学校名字
		private String gradeId;// 年级ID
		private String integral;// 积分
		private String level;// 水平
		/**
		 * level and isFullLevel have no setters, so after construction they keep the values given
		 * by fromJson or the constructor.
		 */
		private boolean isFullLevel = false;

		public MeUserInfo(String userId, String realName, String avatarUrl, String schoolId, String schoolName, String gradeId,
				String integral, String level, boolean isFullLevel) {
			super();
			this.userId = userId;
			this.realName = realName;
			this.avatarUrl = avatarUrl;
			this.schoolId = schoolId;
			this.schoolName = schoolName;
			this.gradeId = gradeId;
			this.integral = integral;
			this.level = level;
			this.isFullLevel = isFullLevel;
		}

		public static MeUserInfo fromJson(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			// Every field is read as a string, including integral and level, so a numeric integral
			// of 120 is stored as the text "120". is_full_level becomes true only when it equals
			// 1.
			MeUserInfo result = new MeUserInfo(jsonObject.optString("user_id"), jsonObject.optString("real_name"),
					jsonObject.optString("avatar_url"), jsonObject.optString("school_id"), jsonObject.optString("school_name"),
					jsonObject.optString("grade_id"), jsonObject.optString("integral"), jsonObject.optString("level"), jsonObject
							.optInt("is_full_level") == 1);

			return result;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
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

		public String getSchoolId() {
			return schoolId;
		}

		public void setSchoolId(String schoolId) {
			this.schoolId = schoolId;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public String getGradeId() {
			return gradeId;
		}

		public void setGradeId(String gradeId) {
			this.gradeId = gradeId;
		}

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getLevel() {
			return level;
		}

		public boolean isFullLevel() {
			return isFullLevel;
		}

	}

	public SeasonResult getSeasonResult() {
		return seasonResult;
	}

	public void setSeasonResult(SeasonResult seasonResult) {
		this.seasonResult = seasonResult;
	}

	public String getSeasonName() {
		return seasonName;
	}

	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	public String getLevelDescUrl() {
		return levelDescUrl;
	}

	public void setLevelDescUrl(String levelDescUrl) {
		this.levelDescUrl = levelDescUrl;
	}

	public int getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(int gameStatus) {
		this.gameStatus = gameStatus;
	}

	public int getIsCertify() {
		return isCertify;
	}

	public void setIsCertify(int isCertify) {
		this.isCertify = isCertify;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getStartMsg() {
		return startMsg;
	}

	public void setStartMsg(String startMsg) {
		this.startMsg = startMsg;
	}

	public MeUserInfo getMeUserInfo() {
		return meUserInfo;
	}

	public void setMeUserInfo(MeUserInfo meUserInfo) {
		this.meUserInfo = meUserInfo;
	}

	public BottomLink getBottom() {
		return bottom;
	}

	public void setBottom(BottomLink bottom) {
		this.bottom = bottom;
	}

	public CertifyInfo getCertifyInfo() {
		return certifyInfo;
	}

	public void setCertifyInfo(CertifyInfo certifyInfo) {
		this.certifyInfo = certifyInfo;
	}

	public List<SubjectInfo> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<SubjectInfo> subjects) {
		this.subjects = subjects;
	}
}
