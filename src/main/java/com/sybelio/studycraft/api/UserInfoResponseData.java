/*
 * Builds a UserInfo profile from a user-info JSON response through two near-identical entry
 * points. parseRawData also stores the has-classes flag in shared preferences, while parseUserInfo
 * leaves preferences alone. Both keep the raw text via setData, take the first entry of clazz_ids
 * as firstClazzId, pass learn_info to SchoolInfo.parseRawData, and report error code 0, or 2002 on
 * a JSON syntax failure. UserInfo fixes its eleven identity, school and class fields at
 * construction, while most of the remaining fields have setters.
 */
package com.sybelio.studycraft.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.SchoolInfoApiResponseData.SchoolInfo;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class UserInfoResponseData extends BaseResponse {
	public static class UserInfo {
		private final String userId;
		private final int userType;

		private final String realName;
		private final String nickName;

		private final String schoolId;
		private final String schoolName;

		private final String clazzId;
		private final String clazzName;
		private final int clazzLevel;
		private final String avatarUrl;
		private final String userMobile;
		private String gender;
		private int integral;
		private String provinceId;
		private String provinceName;
		private String cityId;
		private String cityName;
		private String regionId;
		private String regionName;
		private SchoolInfo learnInfo;
		private boolean verified;
		private String signature; // 签名
		private String firstClazzId;

		public String getFirstClazzId() {
			return firstClazzId;
		}

		public void setFirstClazzId(String firstClazzId) {
			this.firstClazzId = firstClazzId;
		}

		public boolean isVerified() {
			return verified;
		}

		public void setVerified(boolean verified) {
			this.verified = verified;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public SchoolInfo getLearnInfo() {
			return learnInfo;
		}

		public void setLearnInfo(SchoolInfo learnInfo) {
			this.learnInfo = learnInfo;
		}

		/**
		 * oauth is not a constructor argument, so it is false until setOauth runs. Both parse
		 * methods call setOauth right after construction.
		 */
		private boolean oauth = false;

		public void setOauth(boolean oauth) {
			this.oauth = oauth;
		}

		public boolean isOauth() {
			return oauth;
		}

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public String getProvinceId() {
			return provinceId;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}

		public String getProvinceName() {
			return provinceName;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getCityName() {
			return cityName;
		}

		public void setRegionId(String regionId) {
			this.regionId = regionId;
		}

		public String getRegionId() {
			return regionId;
		}

		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}

		public String getRegionName() {
			return regionName;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getGender() {
			return gender;
		}

		public int getIntegral() {
			return integral;
		}

		/**
		 * The argument order must match the calls in both parse methods exactly, because most
		 * arguments are plain Strings and a swap would still compile. The learn-info argument is
		 * named leanInfo and is stored in learnInfo.
		 */
		public UserInfo(final String userId, final int userType,
				final String realName, final String nickName,
				final String schoolId, final String schoolName,
				final String clazzId, final String clazzName,
				final int clazzLevel, final String avatarUrl,
				final String userMobile, String gender, int integral,
				String provinceId, String provinceName, String cityId,
				String cityName, String regionId, String regionName,
				SchoolInfo leanInfo, boolean verified, String signature,
				String firstClazzId) {

			this.userId = userId;
			this.userType = userType;
			this.realName = realName;
			this.nickName = nickName;
			this.schoolId = schoolId;
			this.schoolName = schoolName;
			this.clazzId = clazzId;
			this.clazzName = clazzName;
			this.clazzLevel = clazzLevel;
			this.avatarUrl = avatarUrl;
			this.userMobile = userMobile;
			this.gender = gender;
			this.integral = integral;
			this.provinceId = provinceId;
			this.provinceName = provinceName;
			this.cityId = cityId;
			this.cityName = cityName;
			this.regionId = regionId;
			this.regionName = regionName;
			this.learnInfo = leanInfo;
			this.verified = verified;
			this.signature = signature;

			this.firstClazzId = firstClazzId;
		}

		public final String getUserId() {
			return userId;
		}

		public final int getUserType() {
			return userType;
		}

		public final String getRealName() {
			return realName;
		}

		public final String getNickName() {
			return nickName;
		}

		public final String getSchoolId() {
			return schoolId;
		}

		public final String getSchoolName() {
			return schoolName;
		}

		public final String getClazzId() {
			return clazzId;
		}

		public final String getClazzName() {
			return clazzName;
		}

		public final int getClazzLevel() {
			return clazzLevel;
		}

		public final String getAvatarUrl() {
			return avatarUrl;
		}

		public final String getUserMobile() {
			return userMobile;
		}

		/**
		 * The study settings with the chosen textbooks.
		 */
		public SchoolInfo getTextbookData() {
			// Returns the same object as getLearnInfo.
			return learnInfo;
		}
	}

	/**
	 * Returns null for empty input. Otherwise its error code tells whether userInfo was set.
	 */
	public static UserInfoResponseData parseRawData(String data) {
		if (!StringUtils.isNotEmpty(data)) {
			return null;
		}

		UserInfoResponseData result = new UserInfoResponseData();

		try {

			JSONObject jsonObj = new JSONObject(data);

			// Only the first element of clazz_ids is kept, as text, and a missing or empty array
			// gives "". For example, [305, 306] gives "305".
			JSONArray clazz_ids = jsonObj.optJSONArray("clazz_ids");
			String firstClazzId = "";
			if (clazz_ids != null && clazz_ids.length() != 0) {
				firstClazzId = clazz_ids.opt(0).toString();
			}
			// Missing keys give "" for strings and 0 for ints through the opt getters. verified is
			// true for any nonzero "v", so 2 also counts, whereas oauth below needs exactly 1.
			UserInfo userInfo = new UserInfo(jsonObj.optString("user_id"),
					jsonObj.optInt("user_type"),
					jsonObj.optString("real_name"),
					jsonObj.optString("nick_name"),
					jsonObj.optString("school_id"),
					jsonObj.optString("school_name"),
					jsonObj.optString("clazz_id"),
					jsonObj.optString("clazz_name"),
					jsonObj.optInt("clazz_level"),
					jsonObj.optString("avatar_url"),
					jsonObj.optString("user_mobile"),
					jsonObj.optString("gender"), jsonObj.optInt("integral"),
					jsonObj.optString("province_id"),
					jsonObj.optString("province_name"),
					jsonObj.optString("city_id"), jsonObj.optString("city_name"),
					jsonObj.optString("region_id"),
					jsonObj.optString("region_name"), SchoolInfo
							.parseRawData(jsonObj.optString("learn_info")), jsonObj
							.optInt("v") == 0 ? false : true, jsonObj
							.optString("signature"), firstClazzId);
			userInfo.setOauth(jsonObj.optInt("oauth") == 1 ? true : false);
			// Written only after the UserInfo is built, so a JSON syntax failure leaves the stored
			// flag unchanged. A has_clazz value other than 1, including an absent key, stores
			// false.
			PreferenceUtils.putBoolean("shared_preferences_set",
					"has_classes", jsonObj.optInt("has_clazz") == 1 ? true
							: false);
			result.setUserInfo(userInfo);
			// Keeps the full response text on the base response alongside the parsed object.
			result.setData(data);
			result.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setErrorCode(2002);
		}

		return result;
	}

	/**
	 * Parses exactly as parseRawData does but does not write has_classes, so the stored flag keeps
	 * its earlier value.
	 */
	public static UserInfoResponseData parseUserInfo(String data) {
		if (!StringUtils.isNotEmpty(data)) {
			return null;
		}

		UserInfoResponseData result = new UserInfoResponseData();

		try {

			JSONObject jsonObj = new JSONObject(data);

			JSONArray clazz_ids = jsonObj.optJSONArray("clazz_ids");
			String firstClazzId = "";
			if (clazz_ids != null && clazz_ids.length() != 0) {
				firstClazzId = clazz_ids.opt(0).toString();
			}
			UserInfo userInfo = new UserInfo(jsonObj.optString("user_id"),
					jsonObj.optInt("user_type"),
					jsonObj.optString("real_name"),
					jsonObj.optString("nick_name"),
					jsonObj.optString("school_id"),
					jsonObj.optString("school_name"),
					jsonObj.optString("clazz_id"),
					jsonObj.optString("clazz_name"),
					jsonObj.optInt("clazz_level"),
					jsonObj.optString("avatar_url"),
					jsonObj.optString("user_mobile"),
					jsonObj.optString("gender"), jsonObj.optInt("integral"),
					jsonObj.optString("province_id"),
					jsonObj.optString("province_name"),
					jsonObj.optString("city_id"), jsonObj.optString("city_name"),
					jsonObj.optString("region_id"),
					jsonObj.optString("region_name"), SchoolInfo
							.parseRawData(jsonObj.optString("learn_info")), jsonObj
							.optInt("v") == 0 ? false : true, jsonObj
							.optString("signature"), firstClazzId);
			userInfo.setOauth(jsonObj.optInt("oauth") == 1 ? true : false);
			result.setUserInfo(userInfo);
			result.setData(data);
			result.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setErrorCode(2002);
		}

		return result;
	}

	/**
	 * Null until a parse succeeds, and it stays null when the error code is 2002.
	 */
	private UserInfo userInfo;

	public UserInfoResponseData() {
	}

	/**
	 * @return the userInfo
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * @param userInfo
	 *            the userInfo to set
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
