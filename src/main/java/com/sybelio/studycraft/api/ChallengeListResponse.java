/*
 * Parses the challenge list body into a ChallengeListResponse. The top-level parser takes the
 * challengers array, hands each element to ChallengerInfo.parseRawData and collects the results
 * into a new list. Missing scalar fields fall back to empty strings or 0, so only a missing or
 * non-array challengers key, or an element that is not JSON, fails the parse. The error code ends
 * as 0 on success or 2002 when a JSONException was caught.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeListResponse extends BaseResponse {
	private static TagLogger log = new TagLogger("StudyGroupChallengeResponseData");
	/**
	 * Starts as an empty list, so a failed parse still leaves getChallengers non-null unless
	 * setChallengers is given null.
	 */
	private ArrayList<ChallengerInfo> challengers = new ArrayList<>();

	public ArrayList<ChallengerInfo> getChallengers() {
		return challengers;
	}

	public void setChallengers(ArrayList<ChallengerInfo> challengers) {
		this.challengers = challengers;
	}

	public static class ChallengerInfo implements Serializable{
		private static final long serialVersionUID = -4406698033435240639L;
		private String challengeId;
		
		public String getChallengeId() {
			return challengeId;
		}

		public void setChallengeId(String challengeId) {
			this.challengeId = challengeId;
		}

		private String teamName;
		private String teamIconUrl;
		private int role;
		private String startTime;
		// 剩余时间
		private String expireRemain;
		private int status;
		
		public int getRole() {
			return role;
		}

		public void setRole(int role) {
			this.role = role;
		}

		public String getTeamName() {
			return teamName;
		}

		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}

		public String getTeamIconUrl() {
			return teamIconUrl;
		}

		public void setTeamIconUrl(String teamIconUrl) {
			this.teamIconUrl = teamIconUrl;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getExpireRemain() {
			return expireRemain;
		}

		public void setExpireRemain(String expireRemain) {
			this.expireRemain = expireRemain;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		/**
		 * Returns null only for an empty string; otherwise all seven fields are read with opt
		 * calls, giving "" or 0 for absent keys, and only malformed JSON throws.
		 */
		public static ChallengerInfo parseRawData(String rawData) throws JSONException {
			if (!StringUtils.isEmpty(rawData)) {
				ChallengerInfo info = new ChallengerInfo();
				JSONObject tmpJsonObject = new JSONObject(rawData);
				info.setChallengeId(tmpJsonObject.optString("challenge_id"));
				info.setTeamName(tmpJsonObject.optString("team_name"));
				info.setTeamIconUrl(tmpJsonObject.optString("team_icon_url"));
				info.setRole(tmpJsonObject.optInt("role"));
				info.setStartTime(tmpJsonObject.optString("start_time"));
				info.setExpireRemain(tmpJsonObject.optString("expire_remain"));
				info.setStatus(tmpJsonObject.optInt("status"));
				return info;
			}
			return null;
		}
	}
	
	public static ChallengeListResponse parseRawData(String rawData) {
		if (StringUtils.isNotEmpty(rawData)) {
			log.info(rawData);
			ChallengeListResponse info = new ChallengeListResponse();
			try {
				JSONObject tmpJsonObject = new JSONObject(rawData);
				// getJSONArray throws if challengers is absent or not an array, which the catch
				// turns into 2002 with the list left as it was.
				JSONArray dataArray = tmpJsonObject.getJSONArray("challengers");
				ArrayList<ChallengerInfo> list = new ArrayList<>();
				for (int i = 0; i < dataArray.length(); i++) {
					// getString turns an object element back into its JSON text, which
					// ChallengerInfo then parses again; empty entries come back null and are
					// skipped.
					ChallengerInfo tmpInfo = ChallengerInfo.parseRawData(dataArray.getString(i));
					if (tmpInfo != null) {
						list.add(tmpInfo);
					}
				}
				info.setChallengers(list);
				info.setErrorCode(0);
			} catch (JSONException e) {
				info.setErrorCode(2002);
				e.printStackTrace();
			}
			return info;
		}
		return null;
	}
}
