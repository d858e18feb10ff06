/*
 * Parses the ranking response into the user's own rank and points, the school's rank and points,
 * and two lists built from student_ranks and school_ranks. Each list element goes through a nested
 * parseJson: StudentRank reads its user_info through StudentRankUserInfo, and SchoolRank reads its
 * school_info through SchoolRankInfo. Each of these returns null when given a null object. Fields
 * are set only after both arrays parse, so on failure the response keeps its defaults with code
 * 2002. The raw text is logged at error level before parsing.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

/**
 * 进入排行榜数据类
 * 
 * 
 */
public class TotalRankApiResponseData extends BaseResponse {

	private static TagLogger logger = new TagLogger("TotalRankApiResponseData");

	private long myRank;// 用户自己在个人学分排行榜中排名

	private long myIntegral;// 用户自己的积分

	private long mySchoolRank;// 用户学校在学校学分榜单中的排名

	private long mySchoolIntegral;// 用户学校的积分

	/**
	 * Starts empty, so getStudentRanks is non-null before parseRawData replaces the list.
	 */
	private List<StudentRank> studentRanks = new ArrayList<StudentRank>(); // 个人学分排行榜

	private List<SchoolRank> schoolRanks = new ArrayList<SchoolRank>(); // 学校学分排行榜

	public static TotalRankApiResponseData parseRawData(String jsonData) {
		logger.error(jsonData);
		TotalRankApiResponseData totalRankApiResponseData = null;

		// When StringUtils.isNotEmpty rejects the text, null is returned instead of a response, so
		// callers must check for null.
		if (!StringUtils.isNotEmpty(jsonData)) {
			return totalRankApiResponseData;
		}

		totalRankApiResponseData = new TotalRankApiResponseData();
		// The catch takes any Exception, not only JSONException, so every failure in this block
		// ends in code 2002.
		try {
			JSONObject object = new JSONObject(jsonData);
			// optLong gives 0 for a missing key, so a missing my_rank cannot be told apart from a
			// rank of 0.
			long myRank = object.optLong("my_rank");
			long myIntegral = object.optLong("my_integral");
			long mySchoolRank = object.optLong("my_school_rank");
			long mySchoolIntegral = object.optLong("my_school_integral");
			// getJSONArray throws when student_ranks is missing or is not an array, so both arrays
			// are required for code 0.
			JSONArray studentRanksArray = object.getJSONArray("student_ranks");
			List<StudentRank> studentRanks = new ArrayList<StudentRank>();
			for (int m = 0; m < studentRanksArray.length(); m++) {
				// optJSONObject returns null for a non-object element and parseJson then returns
				// null, so three elements with one plain string give a list of three entries, one
				// of them null.
				studentRanks.add(StudentRank.parseJson(studentRanksArray.optJSONObject(m)));
			}
			JSONArray schoolRanksArray = object.getJSONArray("school_ranks");
			List<SchoolRank> schoolRanks = new ArrayList<SchoolRank>();
			for (int m = 0; m < schoolRanksArray.length(); m++) {
				schoolRanks.add(SchoolRank.parseJson(schoolRanksArray.optJSONObject(m)));
			}

			// These setters run only after both loops finish, so a failure in either array leaves
			// every field at its default.
			totalRankApiResponseData.setMyRank(myRank);
			totalRankApiResponseData.setMyIntegral(myIntegral);
			totalRankApiResponseData.setMySchoolRank(mySchoolRank);
			totalRankApiResponseData.setMySchoolIntegral(mySchoolIntegral);
			totalRankApiResponseData.setStudentRanks(studentRanks);
			totalRankApiResponseData.setSchoolRanks(schoolRanks);
			totalRankApiResponseData.setCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			totalRankApiResponseData.setCode(2002);
		}
		return totalRankApiResponseData;
	}

	public long getMyRank() {
		return myRank;
	}

	public void setMyRank(long myRank) {
		this.myRank = myRank;
	}

	public long getMyIntegral() {
		return myIntegral;
	}

	public void setMyIntegral(long myIntegral) {
		this.myIntegral = myIntegral;
	}

	public long getMySchoolRank() {
		return mySchoolRank;
	}

	public void setMySchoolRank(long mySchoolRank) {
		this.mySchoolRank = mySchoolRank;
	}

	public long getMySchoolIntegral() {
		return mySchoolIntegral;
	}

	public void setMySchoolIntegral(long mySchoolIntegral) {
		this.mySchoolIntegral = mySchoolIntegral;
	}

	public List<StudentRank> getStudentRanks() {
		return studentRanks;
	}

	public void setStudentRanks(List<StudentRank> studentRanks) {
		this.studentRanks = studentRanks;
	}

	public List<SchoolRank> getSchoolRanks() {
		return schoolRanks;
	}

	public void setSchoolRanks(List<SchoolRank> schoolRanks) {
		this.schoolRanks = schoolRanks;
	}

	/**
	 * 个人学分排行榜中用户的排名
	 */
	public static class StudentRank implements Serializable {
		private static final long serialVersionUID = 6555479842679604837L;

		private StudentRankUserInfo userInfo;

		private long rank;

		/**
		 * Leaves rank at 0 and userInfo null until the setters are called.
		 */
		public StudentRank() {
		}

		public StudentRank(long rank) {
			this.rank = rank;
		}

		/**
		 * rank defaults to 0 when absent. userInfo is null when user_info is missing or is not an
		 * object.
		 */
		public static StudentRank parseJson(JSONObject object) throws JSONException {
			StudentRank studentRank = null;
			if (object == null) {
				return studentRank;
			}
			studentRank = new StudentRank(object.optLong("rank"));
			studentRank.setUserInfo(StudentRankUserInfo.parseJson(object.optJSONObject("user_info")));
			return studentRank;
		}

		public StudentRankUserInfo getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(StudentRankUserInfo userInfo) {
			this.userInfo = userInfo;
		}

		public long getRank() {
			return rank;
		}

		public void setRank(long rank) {
			this.rank = rank;
		}

		/**
		 * 个人学分排行榜中用户信息
		 */
		public static class StudentRankUserInfo implements Serializable {
			private static final long serialVersionUID = 6555479842679604837L;

			private String userId;

			// 用户真实姓名
			private String realName;

			private String avatarUrl;

			// 学校名
			private String schoolName;

			// 积分
			private long integral;

			public StudentRankUserInfo(String userId, String realName, String avatarUrl, String schoolName, long integral) {
				super();
				this.userId = userId;
				this.realName = realName;
				this.avatarUrl = avatarUrl;
				this.schoolName = schoolName;
				this.integral = integral;
			}

			/**
			 * Every value comes from an opt getter, so a missing string becomes empty text and a
			 * missing integral becomes 0; none of these calls throws.
			 */
			public static StudentRankUserInfo parseJson(JSONObject object) throws JSONException {
				StudentRankUserInfo info = null;
				if (object == null) {
					return info;
				}
				info = new StudentRankUserInfo(object.optString("user_id"), object.optString("real_name"), object.optString("avatar_url"),
						object.optString("school_name"), object.optLong("integral"));
				return info;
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
		}
	}

	/**
	 * 学校学分排行榜中学校的排名
	 */
	public static class SchoolRank implements Serializable {
		private static final long serialVersionUID = 6555479842679604837L;

		private SchoolRankInfo schoolInfo;

		private long rank;

		/**
		 * Leaves rank at 0 and schoolInfo null until the setters are called.
		 */
		public SchoolRank() {
		}

		public SchoolRank(long rank) {
			this.rank = rank;
		}

		/**
		 * rank defaults to 0 when absent. schoolInfo is null when school_info is missing or is not
		 * an object.
		 */
		public static SchoolRank parseJson(JSONObject object) throws JSONException {
			SchoolRank schoolRank = null;
			if (object == null) {
				return schoolRank;
			}
			schoolRank = new SchoolRank(object.optLong("rank"));
			schoolRank.setSchoolInfo(SchoolRankInfo.parseJson(object.optJSONObject("school_info")));
			return schoolRank;
		}

		public SchoolRankInfo getSchoolInfo() {
			return schoolInfo;
		}

		public void setSchoolInfo(SchoolRankInfo schoolInfo) {
			this.schoolInfo = schoolInfo;
		}

		public long getRank() {
			return rank;
		}

		public void setRank(long rank) {
			this.rank = rank;
		}

		/**
		 * 学分排行榜中学校信息
		 */
		public static class SchoolRankInfo implements Serializable {
			private static final long serialVersionUID = 6555479842679604837L;
			
			private String schoolId;

			// 学校名
			private String schoolName;

			// 积分
			private long integral;

			public SchoolRankInfo(String schoolId, String schoolName, long integral) {
				super();
				this.schoolId = schoolId;
				this.schoolName = schoolName;
				this.integral = integral;
			}

			/**
			 * Missing school_id or school_name become empty text and a missing integral becomes 0,
			 * because only opt getters are used.
			 */
			public static SchoolRankInfo parseJson(JSONObject object) throws JSONException {
				SchoolRankInfo info = null;
				if (object == null) {
					return info;
				}
				info = new SchoolRankInfo(object.optString("school_id"), object.optString("school_name"), object.optLong("integral"));
				return info;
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

			public long getIntegral() {
				return integral;
			}

			public void setIntegral(long integral) {
				this.integral = integral;
			}

			/**
			 * Returns this class's serialVersionUID, a number shared by the four Serializable
			 * classes in this file.
			 */
			public static long serialVersionUid() {
				return serialVersionUID;
			}

		}
	}
}
