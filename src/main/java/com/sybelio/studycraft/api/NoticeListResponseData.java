/*
 * Parses a notice-list reply. The static parseRawData reads the "notices" array and turns each
 * element into a Notice with Notice.parseRawData, dropping nulls. It then sorts the result oldest
 * first with ASC_COMPARATOR and records the is_followed flag. Each Notice reads top-level fields
 * (id, type, times, read flag), then a nested "extras" object for the title, content, quote,
 * score, acting user and picture links. Any exception while parsing a notice ends the whole parse
 * with error code 2002 and leaves an empty list.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

/**
 * followed and notices start as false and an empty list, so a response whose parse fails still
 * returns empty values rather than null.
 */
public class NoticeListResponseData extends BaseResponse {

	private static TagLogger LOG = new TagLogger("CommunityMessageListResponseData");
	private boolean followed = false;
	private List<Notice> notices = new ArrayList<Notice>();

	public NoticeListResponseData() {
		this.notices = new ArrayList<NoticeListResponseData.Notice>();
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list show through
	 * getNotices.
	 */
	public NoticeListResponseData(List<Notice> notices) {
		this.notices = notices;
	}

	/**
	 * Implements Serializable with a fixed serialVersionUID, so renaming or retyping fields can
	 * stop earlier serialized notices from being read back.
	 */
	public static class Notice implements Serializable {
		private static final long serialVersionUID = -4406698033435240639L;
		/**
		 * extras 中的 id 与操作用户 id 组合成的唯一标识
		 */
		private String key;
		private String contentType;
		private String title;
		private String content;
		private String createTime;
		private String quote;
		private String[] pictureUrls;
		private String pictureUrl;
		private int score;
		/**
		 * 是否可打赏
		 */
		private int scorable;
		private String topicUserId;
		private String noticeId;
		private String timestamp;
		private int read;
		/**
		 * Holds the full JSON text this notice was parsed from, exactly as received.
		 */
		private String rawData;

		private UserProfile actionUser;

		public int getScorable() {
			return scorable;
		}

		public void setScorable(int scorable) {
			this.scorable = scorable;
		}

		public String getTopicUserId() {
			return topicUserId;
		}

		public void setTopicUserId(String topicUserId) {
			this.topicUserId = topicUserId;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getNoticeId() {
			return noticeId;
		}

		public void setNoticeId(String noticeId) {
			this.noticeId = noticeId;
		}

		public String getRawData() {
			return rawData;
		}

		public void setRawData(String rawData) {
			this.rawData = rawData;
		}

		public int getRead() {
			return read;
		}

		public void setRead(int read) {
			this.read = read;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getContentType() {
			return contentType;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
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

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getQuote() {
			return quote;
		}

		public void setQuote(String quote) {
			this.quote = quote;
		}

		public String[] getPictureUrls() {
			return pictureUrls;
		}

		public void setPictureUrls(String[] pictureUrls) {
			this.pictureUrls = pictureUrls;
		}

		public String getPictureUrl() {
			return pictureUrl;
		}

		public void setPictureUrl(String pictureUrl) {
			this.pictureUrl = pictureUrl;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public UserProfile getActionUser() {
			return actionUser;
		}

		public void setActionUser(UserProfile actionUser) {
			this.actionUser = actionUser;
		}

		public Notice() {
		}

		/**
		 * Sets twelve fields directly. read, scorable, rawData and actionUser keep their defaults
		 * of 0 or null.
		 */
		public Notice(String key, String type, String title, String content, String createTime, String quote, String[] pictureUrls, String pictureUrl, int score, String topicUserId, String noticeId, String timestamp) {

			this.key = key;
			this.contentType = type;
			this.title = title;
			this.content = content;
			this.createTime = createTime;
			this.quote = quote;
			this.pictureUrls = pictureUrls;
			this.pictureUrl = pictureUrl;
			this.score = score;
			this.topicUserId = topicUserId;
			this.noticeId = noticeId;
			this.timestamp = timestamp;
		}

		/**
		 * Returns null when StringUtils.isNotBlank rejects the text. Otherwise the text must parse
		 * as a JSON object with an "extras" value that also parses as one. getString throws
		 * JSONException when extras is missing, and the list parser turns that into error 2002.
		 */
		public static Notice parseRawData(String rawData) throws JSONException {
			Notice notice = null;

			if (StringUtils.isNotBlank(rawData)) {
				notice = new Notice();
				JSONObject jobject = new JSONObject(rawData);
				notice.setNoticeId(jobject.optString("notice_id"));
				notice.setContentType(jobject.optString("content_type"));

				// 设置时间
				notice.setCreateTime(jobject.optString("create_time"));
				notice.setTimestamp(jobject.optString("timestamp"));

				// read defaults to 0 when absent; getReadStatus and getStatus both return this
				// same value.
				notice.setRead(jobject.optInt("read"));

				JSONObject extras = new JSONObject(jobject.getString("extras"));
				notice.setTitle(extras.optString("title"));
				notice.setContent(extras.optString("content"));

				notice.setQuote(extras.optString("quote"));

				// A missing score or scorable reads as 0.
				notice.setScore(extras.optInt("score", 0));
				notice.setScorable(extras.optInt("scorable"));
				notice.setTopicUserId(extras.optString("topic_user_id"));
				// optString gives "" when action_user is absent, and that "" is still passed to
				// UserProfile.parseRawData.
				String action_user = extras.optString("action_user");
				// The acting user is parsed here and parsed again for the key below. That key
				// joins the extras id and the user's id with "_", so id "12" and user "34" give
				// "12_34".
				notice.setActionUser(UserProfile.parseRawData(action_user));

				// 组合key
				notice.setKey(extras.optString("id") + "_" + UserProfile.parseRawData(action_user).getUserId());

				// quote_picture_small_urls is read as text and re-parsed as a JSON array; a blank
				// value or an empty array leaves pictureUrls null.
				String quotePictureSmallUrls = extras.optString("quote_picture_small_urls");
				String[] pictureUrls = null;
				if (StringUtils.isNotBlank(quotePictureSmallUrls)) {
					JSONArray urlArray = new JSONArray(quotePictureSmallUrls);
					if (urlArray.length() != 0) {
						pictureUrls = new String[urlArray.length()];
						for (int i = 0; i < urlArray.length(); i++) {
							pictureUrls[i] = urlArray.getString(i);
						}
					}
				}

				// Only the first link is kept, as pictureUrl, with "" when there are none. The
				// array is never stored on the notice, so getPictureUrls returns null after
				// parsing.
				notice.setPictureUrl(pictureUrls == null ? "" : pictureUrls[0]);
				notice.setRawData(rawData);
			}
			return notice;
		}

		/**
		 * Shared, stateless comparators; parseRawData uses ASC_COMPARATOR to order the list it
		 * builds.
		 */
		public static Comparator<NoticeListResponseData.Notice> ASC_COMPARATOR = new NoticeAscendingComparator();

		public static Comparator<NoticeListResponseData.Notice> DESC_COMPARATOR = new NoticeDescendingComparator();

		/**
		 * getUser, getTime, getFollowUpText, getQuoteContent and getQuoteImageUrl return
		 * actionUser, createTime, title, quote and pictureUrl under other names.
		 */
		public UserProfile getUser() {
			return actionUser;
		}

		public String getTime() {
			return createTime;
		}

		public String getFollowUpText() {
			return title;
		}

		public String getQuoteContent() {
			return quote;
		}

		public String getQuoteImageUrl() {
			return pictureUrl;
		}

		public int getReadStatus() {
			return read;
		}

		public int getStatus() {
			return read;
		}
	}

	/**
	 * Returns null for empty input. A missing "notices" array, unreadable extras or any other
	 * exception yields error code 2002, with followed false and an empty list, because the sorted
	 * list is set only after every notice has parsed.
	 */
	public static NoticeListResponseData parseRawData(String rawData) {
		NoticeListResponseData communityMessageListResponseData = null;
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}
		communityMessageListResponseData = new NoticeListResponseData();

		try {
			JSONObject jobject = new JSONObject(rawData);
			JSONArray noticesArray = jobject.getJSONArray("notices");
			List<Notice> notices = new ArrayList<NoticeListResponseData.Notice>();
			for (int i = 0; i < noticesArray.length(); i++) {
				// Each element is read as text and parsed on its own; a null result from a blank
				// element is skipped, not added.
				Notice notice = Notice.parseRawData(noticesArray.getString(i));
				if (notice != null) {
					notices.add(notice);
				}
			}

			// Only an is_followed value equal to 1 sets followed; 0, any other number or a missing
			// key gives false.
			int followed = jobject.optInt("is_followed");
			communityMessageListResponseData.setFollowed(followed == 1 ? true : false);

			// Sorting compares create_time as text, so values of different widths sort by
			// character: "9" comes after "10".
			Collections.sort(notices, Notice.ASC_COMPARATOR);
			communityMessageListResponseData.setNotices(notices);
			communityMessageListResponseData.setErrorCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			communityMessageListResponseData.setErrorCode(2002);
			return communityMessageListResponseData;
		}

		return communityMessageListResponseData;
	}

	public List<Notice> getNotices() {
		return notices;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}
	
	public final boolean isFollowed() {
		return followed;
	}

	public final void setFollowed(boolean followed) {
		this.followed = followed;
	}

}
