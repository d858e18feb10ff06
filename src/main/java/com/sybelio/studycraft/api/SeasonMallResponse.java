/*
 * Parses a JSON reply with two optional objects, season and mall, into SeasonInfo and MallInfo.
 * SeasonInfo also holds an optional bottom object parsed into SeasonBottom. Each fromJson returns
 * null for a null object, so an absent block leaves its field null while the code is still 0. Any
 * exception sets code 2002, and input rejected by StringUtils.isNotEmpty yields null.
 */
package com.sybelio.studycraft.api;

import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class SeasonMallResponse extends BaseResponse {
	public static final String OPTION_ONE = "1";
	public static final String OPTION_TWO = "2";
	public static final String OPTION_THREE = "3";
	private MallInfo mall;
	private SeasonInfo season = null;

	public static SeasonMallResponse parseRawData(String rawData) {
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}
		SeasonMallResponse response = new SeasonMallResponse();
		try {
			JSONObject json = new JSONObject(rawData);
			// The season is parsed before the mall, but both setters run only if no exception
			// occurs before them.
			response.setSeason(SeasonInfo.fromJson(json.optJSONObject("season")));
			response.setMall(MallInfo.fromJson(json.optJSONObject("mall")));
			response.setCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(2002);
		}
		return response;
	}

	public static class MallInfo {
		/** icon 图片urL */
		public String iconUrl = "";
		/** 跳转url */
		public String url = "";
		/**
		 * type is read with optInt, so a missing key leaves it at 0.
		 */
		public int type = 0;
		/** is_display 非 0 时为 true */
		public boolean display = false;

		public MallInfo(String iconUrl, String url, int type, boolean display) {
			this.iconUrl = iconUrl;
			this.url = url;
			this.type = type;
			this.display = display;
		}

		public static MallInfo fromJson(JSONObject json) {
			if (json == null) {
				return null;
			}
			// A missing is_display reads as 0 and gives false. A value of 1 or 5 gives true.
			return new MallInfo(json.optString("icon_url"), json.optString("url"), json.optInt("type"), Integer.valueOf(json.optInt("is_display")) != 0);
		}
	}

	public static class SeasonInfo {
		public String iconUrl = "";
		/** 赛季id */
		public String season = "";
		/**
		 * A missing status_id reads as 0.
		 */
		public int statusId;
		public String descUrl = "";
		public String title = "";
		/**
		 * This is null when the season block has no bottom object.
		 */
		public SeasonBottom bottom;

		public SeasonInfo(String iconUrl, String season, int statusId, String descUrl, String title, SeasonBottom bottom) {
			this.iconUrl = iconUrl;
			this.season = season;
			this.statusId = statusId;
			this.descUrl = descUrl;
			this.bottom = bottom;
			this.title = title;
		}

		public static SeasonInfo fromJson(JSONObject json) {
			if (json == null) {
				return null;
			}
			// An absent string key becomes an empty string, and the nested bottom object goes to
			// SeasonBottom.fromJson.
			SeasonInfo season = new SeasonInfo(json.optString("icon_url"), json.optString("season"), json.optInt("status_id"), json.optString("desc_url"),
					json.optString("title"), SeasonBottom.fromJson(json.optJSONObject("bottom")));
			return season;
		}
	}

	public static class SeasonBottom {
		public String title = "";
		/**
		 * This season string is read from the bottom object's own season key, separately from
		 * SeasonInfo.season.
		 */
		public String season = "";

		public SeasonBottom(String title, String season) {
			this.title = title;
			this.season = season;
		}

		public static SeasonBottom fromJson(JSONObject json) {
			if (json == null) {
				return null;
			}
			return new SeasonBottom(json.optString("title"), json.optString("season"));
		}
	}

	public MallInfo getMall() {
		return mall;
	}

	public void setMall(MallInfo mall) {
		this.mall = mall;
	}

	public SeasonInfo getSeason() {
		return season;
	}

	public void setSeason(SeasonInfo season) {
		this.season = season;
	}
}
