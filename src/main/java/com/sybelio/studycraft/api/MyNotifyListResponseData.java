/*
 * Parses a notice list response into NotifyItem objects: the top-level notices array is walked,
 * each element's text goes to NotifyItem.parseRawData, and non-null items are kept. Error code 0
 * marks success and 2002 any JSON failure. Each NotifyItem mixes top-level keys with fields read
 * from a nested extras object, and two shared comparators sort items by numeric create_time.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class MyNotifyListResponseData extends BaseResponse{
	
	private List<NotifyItem> notices = new ArrayList<NotifyItem>();
	
	public List<NotifyItem> getNotices() {
		return notices;
	}

	public void setNotices(List<NotifyItem> notices) {
		this.notices = notices;
	}

	public static MyNotifyListResponseData parseRawData(String rawData){
		// Rejected input gives null, not a result carrying an error code.
		if(!StringUtils.isNotEmpty(rawData)){
			return null;
		}
		
		logger.info(rawData);
		
		MyNotifyListResponseData result = new MyNotifyListResponseData();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rawData);
			// A missing or non-array notices key, or any bad element, aborts the loop; notices
			// then keeps its initial empty list and the code becomes 2002.
			JSONArray jsonArray = jsonObject.getJSONArray("notices");
			List<NotifyItem> list = new ArrayList<MyNotifyListResponseData.NotifyItem>();
			for(int i=0;i<jsonArray.length();i++){
				NotifyItem data = NotifyItem.parseRawData(jsonArray.getString(i));
				// An element with empty text yields null and is left out, so the list may be
				// shorter than the array.
				if(data != null){
					list.add(data);
				}
			}
			result.setNotices(list);
			result.setErrorCode(0);
		} catch (JSONException e) {
			result.setErrorCode(2002);
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static class NotifyItem {
		
		public final static int NOTICE_CODE_45 = 45;
		
		public final static int NOTICE_CODE_12 = 12;

		public final static int NOTICE_CODE_33 = 33;

		public final static int NOTICE_CODE_35 = 35;

		private String noticeId;
		private String contentType;
		private String createTime;
		private String timestamp;
		private int read;

		private String title;
		private String content;
		private int subjectCode;

		private String extraId;
		private String url;
		
		private boolean scorable;

		private String rivalId;

		private String rawJson;

		/**
		 * Both comparators parse create_time with Long.parseLong, so sorting throws
		 * NumberFormatException if any item's time is not numeric.
		 */
		public static Comparator<NotifyItem> TIME_ASC_COMPARATOR = new TimeAscComparator();

		public static Comparator<NotifyItem> TIME_DESC_COMPARATOR = new TimeDescComparator();

		public String getNoticeId() {
			return noticeId;
		}

		public void setNoticeId(String noticeId) {
			this.noticeId = noticeId;
		}

		public String getContentType() {
			return contentType;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public int getRead() {
			return read;
		}

		public void setRead(int read) {
			this.read = read;
		}

		public int getSubjectCode() {
			return subjectCode;
		}

		public void setSubjectCode(int subjectCode) {
			this.subjectCode = subjectCode;
		}

		public String getExtraId() {
			return extraId;
		}

		public void setExtraId(String extraId) {
			this.extraId = extraId;
		}

		public boolean isScorable() {
			return scorable;
		}

		public void setScorable(boolean scorable) {
			this.scorable = scorable;
		}

		public String getRawJson() {
			return rawJson;
		}

		public void setRawJson(String rawJson) {
			this.rawJson = rawJson;
		}

		public String getRivalId() {
			return rivalId;
		}

		public void setRivalId(String rivalId) {
			this.rivalId = rivalId;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Empty text returns null; keys read with opt methods default to empty strings and zero,
		 * but extras is required.
		 */
		public static NotifyItem parseRawData(String rawJson) throws JSONException {
			if(StringUtils.isEmpty(rawJson)){
				return null;
			}
			
			NotifyItem notifyItem = new NotifyItem();
			JSONObject jsonObject = new JSONObject(rawJson);			
			notifyItem.setNoticeId(jsonObject.optString("notice_id"));
			notifyItem.setContentType(jsonObject.optString("content_type"));
			notifyItem.setCreateTime(jsonObject.optString("create_time"));

			notifyItem.setTimestamp(jsonObject.optString("timestamp"));
			notifyItem.setRead(jsonObject.optInt("read"));

			// extras is fetched with getString and parsed again, so a missing key or text that is
			// not a JSON object throws, and the caller then drops the whole list.
			JSONObject extraJObject = new JSONObject(jsonObject.getString("extras"));
			notifyItem.setTitle(extraJObject.optString("title"));
			notifyItem.setContent(extraJObject.optString("content"));
			// The single-letter key s fills subjectCode, and further down id fills extraId.
			notifyItem.setSubjectCode(extraJObject.optInt("s"));

			notifyItem.setExtraId(extraJObject.optString("id"));
			notifyItem.setUrl(extraJObject.optString("url"));

			notifyItem.setRivalId(extraJObject.optString("rival_id"));
			// Any non-zero scorable counts as true, for example 1 or 2 gives true, while a missing
			// key reads as 0 and gives false.
			notifyItem.setScorable(extraJObject.optInt("scorable") != 0 ? true: false);
			notifyItem.setRawJson(rawJson);

			return notifyItem;
		}

	}
	
	private static TagLogger logger = new TagLogger("MyNotifyListApiResponseData");
}
