/*
 * Parses a homework detail JSON body into a HomeWorkDetail with its PracticeItem entries, wrapped
 * in a BaseResponse. The outer parseRawData logs the body, returns null for empty input and
 * delegates to HomeWorkDetail.parseRawData. That method copies the top-level fields and hands each
 * "practice_list" element to PracticeItem.parseRawData. Any JSONException from either nested
 * parser reaches the outer method, which then sets error code 2002 instead of 0.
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

public class HomeWorkDetailResponse extends BaseResponse {

	private static TagLogger logger = new TagLogger("HomeWorkDetailApiResponseData");
	
	private HomeWorkDetail detail;

	public static HomeWorkDetailResponse parseRawData(String data) {
		// The body is logged before the emptiness check, so empty input is passed to the logger
		// too.
		logger.info(data);
		HomeWorkDetailResponse result = null;
		if (StringUtils.isNotEmpty(data)) {
			result = new HomeWorkDetailResponse();
			try {
				result.setDetail(HomeWorkDetail.parseRawData(data));
				result.setErrorCode(0);	
			} catch (JSONException e) {
				e.printStackTrace();
				// detail stays unset on this path, so getDetail returns null whenever the error
				// code is 2002.
				result.setErrorCode(2002);
			}
		}
		return result;
	}

	public HomeWorkDetail getDetail() {
		return detail;
	}

	public void setDetail(HomeWorkDetail detail) {
		this.detail = detail;
	}

	/**
	 * Plain holder filled by its own parseRawData. Every scalar is read with optInt or optString,
	 * so absent int keys become 0 and absent string keys become an empty string.
	 */
	public static class HomeWorkDetail {
		private String id;
		private int type;
		private String closeDate;
		private String name;
		private String subtitle;
		private String iconUrl;
		private int status;
		private String author;
		private String timeRemain;
		private String desc;
		private int isNew;
		private int subjectId;
		private String teacherComment;
		private String finishRate;
		/**
		 * After parseRawData this is always a list; it is empty when "practice_list" is missing or
		 * holds only empty entries.
		 */
		private List<PracticeItem> practiceList;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
		
		public String getCloseDate() {
			return closeDate;
		}

		public void setCloseDate(String closeDate) {
			this.closeDate = closeDate;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getTimeRemain() {
			return timeRemain;
		}

		public void setTimeRemain(String timeRemain) {
			this.timeRemain = timeRemain;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public int getIsNew() {
			return isNew;
		}

		public void setIsNew(int isNew) {
			this.isNew = isNew;
		}

		public int getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}

		public String getTeacherComment() {
			return teacherComment;
		}

		public void setTeacherComment(String teacherComment) {
			this.teacherComment = teacherComment;
		}

		public String getFinishRate() {
			return finishRate;
		}

		public void setFinishRate(String finishRate) {
			this.finishRate = finishRate;
		}

		public List<PracticeItem> getPracticeList() {
			return practiceList;
		}

		public void setPracticeList(List<PracticeItem> practiceList) {
			this.practiceList = practiceList;
		}

		/**
		 * There is no emptiness check here: text that is not a JSON object throws JSONException to
		 * the caller.
		 */
		public static HomeWorkDetail parseRawData(String data) throws JSONException {
			HomeWorkDetail detail = null;
				JSONObject jsonObject = new JSONObject(data);
				PracticeItem practiceItem = null;
				detail = new HomeWorkDetail();
				detail.setId(jsonObject.optString("id"));
				detail.setName(jsonObject.optString("name"));
				detail.setType(jsonObject.optInt("type"));
				detail.setSubtitle(jsonObject.optString("subtitle"));
				detail.setTimeRemain(jsonObject.optString("time_remain"));
				detail.setStatus(jsonObject.optInt("status"));
				detail.setDesc(jsonObject.optString("desc"));
				detail.setIconUrl(jsonObject.optString("icon_url"));
				detail.setIsNew(jsonObject.optInt("is_new"));
				detail.setSubjectId(jsonObject.optInt("subject_id"));
				detail.setTeacherComment(jsonObject.optString("teacher_comment"));
				detail.setFinishRate(jsonObject.optString("finish_rate"));
				JSONArray array = jsonObject.optJSONArray("practice_list");
				List<PracticeItem> practiceItems = new ArrayList<PracticeItem>();
				// Folding the null check into the loop condition means a missing or non-array
				// "practice_list" skips the loop instead of failing.
				for (int i = 0; array != null && i < array.length(); i++) {
					// Each element reaches PracticeItem.parseRawData as text; a single element
					// whose text is not a JSON object aborts the whole detail parse with a
					// JSONException.
					practiceItem = PracticeItem.parseRawData(array
							.getString(i));
					// PracticeItem.parseRawData returns null for empty element text, and such
					// entries are dropped. As a result, positions in practiceItems need not match
					// positions in the JSON array.
					if (practiceItem != null) {
						practiceItems.add(practiceItem);
					}
				}
				detail.setPracticeList(practiceItems);
				detail.setCloseDate(jsonObject.optString("close_date"));
				detail.setAuthor(jsonObject.optString("author"));
			return detail;
		}
	}

	/**
	 * One practice task of a homework. It is Serializable, so instances can go through Java
	 * serialization, unlike HomeWorkDetail.
	 */
	public static class PracticeItem implements Serializable {
		/**
		 * These strings name ptype values. parseRawData stores ptype as sent and does not check it
		 * against them, so an unknown type passes through unchanged.
		 */
		public static final String WORD_EXAM_TYPE = "word_exam";
		public static final String LISTEN_TYPE = "listen";
		public static final String SYNC_TYPE = "sync";
		public static final String VOCAB_TYPE = "vocab";
		public static final String WORKBOOK_TYPE = "workbook";

		public static final int TYPE_NONE = 0;
		public static final int TYPE_LIMIT = 5;

		private int status;
		private String tip;
		private String title;
		private String ptype;
		/**
		 * Taken from the JSON "index" key as sent; it is not the item's position in practiceList.
		 */
		private int index;
		private int canOnline;
		private int maxPictures;
		private String iconUrl;
		private int correctType;
		/**
		 * canOnline, correctType and isAllScored are kept as raw ints; nothing here converts them
		 * to booleans.
		 */
		private int isAllScored;
		
		public int getIsAllScored() {
			return isAllScored;
		}

		public void setIsAllScored(int isAllScored) {
			this.isAllScored = isAllScored;
		}
		
		public int getCorrectType() {
			return correctType;
		}

		public void setCorrectType(int correctType) {
			this.correctType = correctType;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getPtype() {
			return ptype;
		}

		public void setPtype(String ptype) {
			this.ptype = ptype;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getCanOnline() {
			return canOnline;
		}

		public void setCanOnline(int canOnline) {
			this.canOnline = canOnline;
		}

		public int getMaxPictures() {
			return maxPictures;
		}

		public void setMaxPictures(int maxPictures) {
			this.maxPictures = maxPictures;
		}

		/**
		 * Returns null for empty data. For {"ptype":"listen","index":2,"max_pictures":3} it yields
		 * ptype "listen", index 2 and maxPictures 3, with 0 or an empty string for every other
		 * field. Text that is not a JSON object throws JSONException.
		 */
		public static PracticeItem parseRawData(String data) throws JSONException {
			PracticeItem detail = null;
			if (!StringUtils.isEmpty(data)) {
				JSONObject jsonObject = new JSONObject(data);
				detail = new PracticeItem();
				detail.setStatus(jsonObject.optInt("status"));
				detail.setTip(jsonObject.optString("tip"));
				detail.setTitle(jsonObject.optString("title"));
				detail.setPtype(jsonObject.optString("ptype"));
				detail.setIndex(jsonObject.optInt("index"));
				detail.setCanOnline(jsonObject.optInt("can_online"));
				detail.setMaxPictures(jsonObject.optInt("max_pictures"));
				detail.setIconUrl(jsonObject.optString("icon_url"));
				detail.setCorrectType(jsonObject.optInt("correct_type"));
				detail.setIsAllScored(jsonObject.optInt("is_all_scored"));
			}
			return detail;
		}
	}
}
