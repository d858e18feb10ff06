/*
 * Parses the end-of-battle response into a BattleResultInfo, which reads result text, share and
 * page links, a gained integral value and a mapped result code, and fills two BattleUserInfo
 * objects for the current user and the rival. parseRawData builds the JSON object, hands it to
 * BattleResultInfo.fromJson and sets code 0, or code 2002 if the JSON text cannot be parsed.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class BattleData extends BaseResponse {
	
	private BattleResultInfo result;

	/**
	 * Returns null when isNotEmpty rejects raw. On a parse failure the result field stays null,
	 * because setResult is reached only after fromJson.
	 */
	public static BattleData parseRawData(String raw){
		BattleData battleData = null;
		if(StringUtils.isNotEmpty(raw)){
			battleData = new BattleData();
			try {
				JSONObject json = new JSONObject(raw);
				BattleResultInfo result = new BattleResultInfo();
				result.fromJson(json);
				battleData.setResult(result);
				battleData.setCode(0);
			} catch (JSONException e) {
				battleData.setCode(2002);
				e.printStackTrace();
			}
			
		}
		return battleData;
	}
	
	public BattleResultInfo getResult() {
		return result;
	}

	public void setResult(BattleResultInfo result) {
		this.result = result;
	}
	
	public static class BattleResultInfo {
		
		private static final String ADD_INTEGRAL_KEY = "add_integral";
		private static final String RIVAL_USER_KEY = "rival_user_info";
		private static final String CURRENT_USER_KEY = "current_user_info";
		private static final String RESULT_MSG_KEY = "result_msg";
		private static final String SHARE_URL_KEY = "share_url";
		private static final String RESULT_KEY = "result";
		private static final String SHARE_MSG_KEY = "share_msg";
		private static final String PAGE_URL_KEY = "page_url";
		

		public String resultMsg = "";
		public int resultCode;
		public BattleUserInfo currentUser = new BattleUserInfo();
		public BattleUserInfo rivalUser = new BattleUserInfo();
		public String addIntegral = "";
		public String shareUrl = "";
		public String shareMsg = "";
		public String pageUrl = "";

		/**
		 * Every field is read with opt methods, so a missing key yields an empty string or 0
		 * rather than an exception.
		 */
		public void fromJson(JSONObject json) {
			this.addIntegral = json.optString(ADD_INTEGRAL_KEY);
			this.resultMsg = json.optString(RESULT_MSG_KEY);
			this.shareUrl = json.optString(SHARE_URL_KEY);
			this.shareMsg = json.optString(SHARE_MSG_KEY);
			this.pageUrl = json.optString(PAGE_URL_KEY);
			
			// maps the server's result (1, 0, -1, other) to the local result code
			int code = json.optInt(RESULT_KEY);
			// For example a server result of -1 becomes 1 and 5 becomes 3; a missing result key
			// reads as 0 and therefore becomes 2.
			switch (code) {
				case 1:
					resultCode = 0;
					break;
				case 0:
					resultCode = 2;
					break;
				case -1:
					resultCode = 1;
					break;
				default:
					resultCode = 3;
					break;
			}

			// optJSONObject gives null for a missing or non-object value, and
			// BattleUserInfo.fromJson then keeps its defaults, so both user objects keep their
			// empty values rather than failing.
			JSONObject currentUserJson = json.optJSONObject(CURRENT_USER_KEY);
			this.currentUser.fromJson(currentUserJson);

			JSONObject rivalUserJson = json.optJSONObject(RIVAL_USER_KEY);
			this.rivalUser.fromJson(rivalUserJson);

		}

		public static class BattleUserInfo {
			
			private static final String REAL_NAME_KEY = "real_name";
			private static final String AVATAR_URL_KEY = "avatar_url";
			private static final String SCHOOL_NAME_KEY = "school_name";
			private static final String SCORE_KEY = "score";
			private static final String INTEGRAL_KEY = "integral";
			private static final String GRADE_ID_KEY = "grade_id";
			private static final String USER_ID_KEY = "user_id";
			private static final String STATE_KEY = "state";

			public String avatarUrl = "";
			public String realName = "";
			public String schoolName = "";
			public String score = "";
			public String integral = "";
			public String gradeId = "";
			public String userId = "";
			public int state;

			public BattleUserInfo() {
			}

			/**
			 * A null json leaves the defaults in place: empty strings and a state of 0.
			 */
			public void fromJson(JSONObject json) {
				if(json != null){
					this.avatarUrl = json.optString(AVATAR_URL_KEY);
					this.realName = json.optString(REAL_NAME_KEY);
					this.schoolName = json.optString(SCHOOL_NAME_KEY);
					this.score = json.optString(SCORE_KEY);
					this.integral = json.optString(INTEGRAL_KEY);
					this.gradeId = json.optString(GRADE_ID_KEY);
					this.userId = json.optString(USER_ID_KEY);
					this.state = json.optInt(STATE_KEY);
				}
			}
		}
		
	}
}
