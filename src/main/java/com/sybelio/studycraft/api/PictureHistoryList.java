/*
 * Parses a response holding a list of picture history entries, each with an id, large and small
 * picture links, a list of question links and a numeric creation time. parseRawData reads the
 * histories value as text, parses it again as a JSON array and converts each entry through
 * PictureHistory.fromJson. Code 0 marks success and 2002 any exception.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class PictureHistoryList extends BaseResponse {

	private List<PictureHistory> histories = new ArrayList<PictureHistory>();

	public static PictureHistoryList parseRawData(String raw) {
		PictureHistoryList pictureList = null;
		if (StringUtils.isNotEmpty(raw)) {
			pictureList = new PictureHistoryList();
			try {
				JSONObject json = new JSONObject(raw);
				// Reading histories as a string accepts both a real array, whose JSON text
				// optString returns, and a string holding array text. A missing key gives an empty
				// string, which leaves an empty list with code 0.
				String histories = json.optString("histories");
				List<PictureHistory> list = new ArrayList<PictureHistoryList.PictureHistory>();
				if(!StringUtils.isEmpty(histories)){
					JSONArray array = new JSONArray(histories);
					for(int i=0; i<array.length(); i++){
						JSONObject j = array.optJSONObject(i);
						PictureHistory history = PictureHistory.fromJson(j);
						list.add(history);
					}
				}
				pictureList.setHistories(list);
				
				pictureList.setCode(0);
			} catch (Exception e) {
				e.printStackTrace();
				pictureList.setCode(2002);
			}
		}
		return pictureList;
	}

	public List<PictureHistory> getHistories() {
		return histories;
	}

	public void setHistories(List<PictureHistory> histories) {
		this.histories = histories;
	}

	public static class PictureHistory implements Serializable {

		private String id = "";
		private String pictureUrl = "";
		private String pictureSmallUrl = "";
		private long createTime = 0;
		private List<String> questionUrls = new ArrayList<String>();

		public PictureHistory(String id, String pictureUrl, String pictureSmallUrl, List<String> questionUrls,
				long createTime) {
			this.id = id;
			this.pictureUrl = pictureUrl;
			this.pictureSmallUrl = pictureSmallUrl;
			this.questionUrls = questionUrls;
			this.createTime = createTime;
		}

		public String getId() {
			return id;
		}

		public String getPictureUrl() {
			return pictureUrl;
		}

		public String getPictureSmallUrl() {
			return pictureSmallUrl;
		}

		public List<String> getQuestionUrls() {
			return questionUrls;
		}

		public long getCreateTime() {
			return createTime;
		}

		/**
		 * A null json gives null, so an array entry that is not an object is added to the list as
		 * null.
		 */
		public static PictureHistory fromJson(JSONObject json) {
			if (json == null) {
				return null;
			} else {
				String id = json.optString("id");
				String large = json.optString("picture_url");
				String small = json.optString("picture_small_url");
				// A missing create_time reads as 0, and a missing question_urls gives an empty
				// list.
				long createTime = json.optLong("create_time");
				JSONArray array = json.optJSONArray("question_urls");
				List<String> questionUrls = new ArrayList<String>();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						questionUrls.add(array.optString(i));
					}
				}
				return new PictureHistory(id, large, small, questionUrls, createTime);
			}
		}
	}

}
