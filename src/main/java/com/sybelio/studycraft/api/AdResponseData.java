/*
 * Turns an ad response's JSON text into an AdResponseData with two AdInfo entries, ad and banner,
 * plus a top-level image URL. As a side effect it writes the first class id and a has-classes flag
 * to shared preferences. Error code 0 marks success and 2002 a JSON syntax failure.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class AdResponseData extends BaseResponse {
	public static class AdInfo implements Serializable {

		private static final long serialVersionUID = -5017460666407783094L;
		private static final String imageUrlKey = "image_url";
		private static final String readKey = "read";
		private static final String countdownKey = "countdown";
		private static final String typeKey = "type";
		private static final String subtypeKey = "subtype";

		public String imageUrl = "";
		public boolean read = false;
		public long countdown = 0;
		public String type = "";
		public String subtype = "";

		/**
		 * Returns null when optJSONObject found no object under the key. Inside the object,
		 * missing keys give "" for strings and 0 for countdown.
		 */
		public static AdInfo parse(JSONObject jsonobject) {
			if (jsonobject == null) {
				return null;
			}
			AdInfo adInfo = new AdInfo();
			adInfo.imageUrl = jsonobject.optString(imageUrlKey);
			// Only an integer 1 marks the ad as read; 0, 2 or an absent key give false.
			adInfo.read = (jsonobject.optInt(readKey) == 1) ? true : false;
			adInfo.countdown = jsonobject.optLong(countdownKey);
			adInfo.type = jsonobject.optString(typeKey);
			adInfo.subtype = jsonobject.optString(subtypeKey);

			return adInfo;
		}
	}

	private static final String adKey = "ad";
	private static final String bannerKey = "banner";
	private static final String imageUrlKey = "image_url";

	private AdInfo ad = null;
	private AdInfo banner = null;
	private String imageUrl = "";

	public AdResponseData() {

	}

	public static AdResponseData parseRawData(String data) {
		// Empty input yields null rather than an error code, so callers must check for null before
		// reading the error code.
		if (!StringUtils.isNotEmpty(data)) {
			return null;
		}
		AdResponseData result = new AdResponseData();
		try {

			JSONObject jsonObj = new JSONObject(data);

			result.setAd(AdInfo.parse(jsonObj.optJSONObject(adKey)));
			JSONArray clazz_ids = jsonObj.optJSONArray("clazz_ids");
			String firstClazz = "";
			// tab_class_id is written even when clazz_ids is missing or empty, and then any
			// earlier value is replaced with an empty string.
			if (clazz_ids != null && clazz_ids.length() != 0) {
				firstClazz = clazz_ids.opt(0).toString();
			}
			PreferenceUtils.putString("shared_preferences_set",
					"tab_class_id", firstClazz);

			result.setBanner(AdInfo.parse(jsonObj
					.optJSONObject(bannerKey)));
			// has_classes is stored as true only when has_clazz is exactly 1; any other value, or
			// no key, stores false.
			PreferenceUtils
					.putBoolean("shared_preferences_set",
							"has_classes", jsonObj.optInt("has_clazz") == 1 ? true
									: false);
			result.setImageUrl(jsonObj.optString(imageUrlKey));
			result.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			// No preference is written on this path, because only the JSONObject constructor
			// throws here and it runs before either write.
			result.setErrorCode(2002);
		}
		return result;

	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the ad
	 */
	public AdInfo getAd() {
		return ad;
	}

	/**
	 * @param ad
	 *            the ad to set
	 */
	public void setAd(AdInfo ad) {
		this.ad = ad;
	}

	/**
	 * @return the banner
	 */
	public AdInfo getBanner() {
		return banner;
	}

	/**
	 * @param banner
	 *            the banner to set
	 */
	public void setBanner(AdInfo banner) {
		this.banner = banner;
	}
}
