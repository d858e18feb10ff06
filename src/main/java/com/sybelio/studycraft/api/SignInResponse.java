/*
 * Parses a sign-in reply: a count, a description, a picture link and the signed days, grouped by
 * year and month. parseRawData reads the flat values leniently, then turns each entry of the
 * signed array into a SignedDay through its fromJson. That fromJson stores the month zero-based
 * and copies the day numbers into a new list. The inherited code is 0 on success and 2002 if any
 * step throws.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class SignInResponse extends BaseResponse {
	public static class SignedDay {
		public SignedDay(int year, int month, List<Integer> days) {
			super();
			this.year = year;
			this.month = month;
			this.days = days;
		}

		private int year;
		private int month;
		private List<Integer> days = new ArrayList<Integer>();

		public static SignedDay fromJson(JSONObject jsonObject)
				throws JSONException {
			if (jsonObject == null) {
				return null;
			}

			int tempYear = jsonObject.optInt("year");
			// The month is stored zero-based: a JSON month of 3 is kept as 2, and a missing month
			// reads as 0 and becomes -1.
			int tempMonth = jsonObject.optInt("month") - 1;
			JSONArray daysJsonArray = jsonObject.optJSONArray("days");
			List<Integer> tempDays = new ArrayList<Integer>();
			for (int i = 0; i < daysJsonArray.length(); i++) {
				// Each day must be a JSON integer. A quoted value such as "5" is a String, so the
				// cast throws ClassCastException, and parseRawData's catch turns that into code
				// 2002.
				int day = (Integer) daysJsonArray.get(i);
				tempDays.add(day);
			}

			return new SignedDay(tempYear, tempMonth, tempDays);
		}

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}

		public List<Integer> getDays() {
			return days;
		}
	}

	private int count = 0;// 签到次数
	private String description = "";
	private String picUrl = "";
	/**
	 * Starts as an empty list and is replaced by the list built in parseRawData once the signed
	 * array has been read in full.
	 */
	private List<SignedDay> signed = new ArrayList<SignedDay>();// 已签到的日期

	/**
	 * Returns null for empty input. The signed array is required. count,
	 * description and pic_url default to 0 and empty strings.
	 */
	public static SignInResponse parseRawData(String json) {
		SignInResponse resp = null;
		if (StringUtils.isNotEmpty(json)) {
			resp = new SignInResponse();

			try {
				JSONObject jsonData = new JSONObject(json);
				resp.setCount(jsonData.optInt("count"));
				resp.setDescription(jsonData.optString("description"));
				resp.setPicUrl(jsonData.optString("pic_url"));

				JSONArray signedJsonArray = jsonData.optJSONArray("signed");
				List<SignedDay> signedDays = new ArrayList<SignedDay>();
				for (int i = 0; i < signedJsonArray.length(); i++) {
					SignedDay signedDay = SignedDay
							.fromJson(signedJsonArray.optJSONObject(i));
					signedDays.add(signedDay);
				}
				resp.setSigned(signedDays);

				resp.setCode(0);
			} catch (Exception e) {
				e.printStackTrace();
				resp.setCode(2002);
			}
		}
		return resp;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public List<SignedDay> getSigned() {
		return signed;
	}

	public void setSigned(List<SignedDay> signed) {
		this.signed = signed;
	}

}
