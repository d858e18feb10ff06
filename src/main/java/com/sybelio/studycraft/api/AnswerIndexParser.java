/*
 * Parses the answer-index JSON into a BaseResponse subclass holding a menu version, two flags, two
 * title/info zones and an ask tip. parseRawData fills the object through the setters, and two of
 * those steps also write to the shared preferences set. It reports status with setCode: 0 on
 * success, 2002 when JSON handling throws.
 */
package com.sybelio.studycraft.api;

import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import org.json.JSONObject;

public class AnswerIndexParser extends BaseResponse {
	private String menuVersion = "";
	private boolean tbzCertified = false;
	private ZoneInfo textbookZone;
	private ZoneInfo commonZone;
	private String askTip = "";
	private boolean teacher = false;

	public static AnswerIndexParser parseRawData(String rawData) {
		AnswerIndexParser response = null;

		// Input that StringUtils.isNotEmpty rejects yields null rather than an object with an
		// error code, so callers must check for both.
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}

		response = new AnswerIndexParser();

		try {
			JSONObject jobj = new JSONObject(rawData);

			response.setMenuVersion(jobj.optString("menu_version"));
			// optInt gives 0 for a missing or non-numeric key, so only an explicit 1 sets the
			// flag; is_part_timer below works the same way.
			response.setTbzCertified(jobj.optInt("tbz_certified") == 1);
			response.setTextbookZone(ZoneInfo.fromJson(jobj.optJSONObject("common_zone")));
			response.setCommonZone(ZoneInfo.fromJson(jobj.optJSONObject("textbook_zone")));
			String askTip = jobj.optString("ask_tip");
			// optString yields an empty string when ask_tip is absent, so a missing key overwrites
			// any stored tip with empty text.
			PreferenceUtils.putString("shared_preferences_set", "ask_tip", askTip);
			response.setAskTip(askTip);
			response.setTeacher(jobj.optInt("is_part_timer") == 1);

			response.setCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			// Setters that already ran, including their preference writes, are not undone.
			response.setCode(2002);
		}

		return response;
	}

	public boolean isTeacher() {
		return teacher;
	}

	/**
	 * Writes is_teacher on every call, including calls made outside parseRawData.
	 */
	public void setTeacher(boolean teacher) {
		this.teacher = teacher;
		PreferenceUtils.putBoolean("shared_preferences_set", "is_teacher", teacher);
	}

	public String getAskTip() {
		return askTip;
	}

	public void setAskTip(String askTip) {
		this.askTip = askTip;
	}

	public ZoneInfo getCommonZone() {
		return commonZone;
	}

	public void setCommonZone(ZoneInfo commonZone) {
		this.commonZone = commonZone;
	}

	public ZoneInfo getTextbookZone() {
		return textbookZone;
	}

	public void setTextbookZone(ZoneInfo textbookZone) {
		this.textbookZone = textbookZone;
	}

	public String getMenuVersion() {
		return menuVersion;
	}

	public void setMenuVersion(String menuVersion) {
		this.menuVersion = menuVersion;
	}

	public boolean isTbzCertified() {
		return tbzCertified;
	}

	public void setTbzCertified(boolean tbzCertified) {
		this.tbzCertified = tbzCertified;
	}

	public static class ZoneInfo {
		public ZoneInfo(String title, String info) {
			this.title = title;
			this.info = info;
		}
		public String title = "";
		public String info = "";
		
		public static ZoneInfo fromJson(JSONObject jobj) {
			// optJSONObject gives null for a missing or non-object key, so a zone getter can
			// return null even when the code is 0.
			if (jobj == null)
				return null;
			String title = jobj.optString("title");
			String info = jobj.optString("info");
			return new ZoneInfo(title, info);
		}
	}
}
