/*
 * Turns the profile-page JSON into a UserInfo holding counters, the nested user profile, invite
 * details, a shopping mall link and a tip. MyInfoResponseData.parseRawData wraps
 * UserInfo.parseRawData, which in turn calls UserProfile.parseRawData for user and
 * InviteInfo.parseRawData for invite. It records error code 0 on success, or 2002 when any of
 * these throws JSONException. The raw JSON is kept on both UserInfo and InviteInfo alongside the
 * decoded fields.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class MyInfoResponseData extends BaseResponse {

	private UserInfo userInfo;

	public static MyInfoResponseData parseRawData(String rawData) {
		// Logging happens before the emptiness check, so even rejected input is written to the
		// log.
		logger.info(rawData);
		// Input rejected by StringUtils.isNotEmpty returns null instead of a result carrying an
		// error code.
		if (!StringUtils.isNotEmpty(rawData)) {
			return null;
		}

		MyInfoResponseData data = new MyInfoResponseData();
		try {
			UserInfo info = UserInfo.parseRawData(rawData);
			data.setUserInfo(info);
			// On failure userInfo stays null, so readers should test the error code before using
			// getUserInfo.
			data.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			data.setErrorCode(2002);
		}
		return data;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public static class UserInfo {

		public final static int DEFAULT_TYPE = 1;

		private UserProfile user;
		private int questionCount;
		private int answerCount;
		private int topicCount;
		private int postCount;
		private int noticeNew;
		private int messageCount;
		private int followCount;
		private int fansCount;

		private InviteInfo invite;

		private int missionCount;

		private String rawJson;

		private String shoppingMallUrl;

		private String likeTip;
		
		private int showMissionbox;

		public int getShowMissionbox() {
			return showMissionbox;
		}

		public void setShowMissionbox(int showMissionbox) {
			this.showMissionbox = showMissionbox;
		}

		public String getLikeTip() {
			return likeTip;
		}

		public void setLikeTip(String likeTip) {
			this.likeTip = likeTip;
		}

		public String getShoppingMallUrl() {
			return shoppingMallUrl;
		}

		public void setShoppingMallUrl(String shoppingMallUrl) {
			this.shoppingMallUrl = shoppingMallUrl;
		}

		public InviteInfo getInvite() {
			return invite;
		}

		public void setInvite(InviteInfo invite) {
			this.invite = invite;
		}

		public int getMissionCount() {
			return missionCount;
		}

		public void setMissionCount(int missionCount) {
			this.missionCount = missionCount;
		}

		public int getFollowCount() {
			return followCount;
		}

		public void setFollowCount(int followCount) {
			this.followCount = followCount;
		}

		public int getFansCount() {
			return fansCount;
		}

		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}

		public String getRawJson() {
			return rawJson;
		}

		public void setRawJson(String rawJson) {
			this.rawJson = rawJson;
		}

		public UserProfile getUser() {
			return user;
		}

		public void setUser(UserProfile user) {
			this.user = user;
		}

		public int getNoticeNew() {
			return noticeNew;
		}

		public void setNoticeNew(int noticeNew) {
			this.noticeNew = noticeNew;
		}

		public int getMessageCount() {
			return messageCount;
		}

		public void setMessageCount(int messageCount) {
			this.messageCount = messageCount;
		}

		public int getQuestionCount() {
			return questionCount;
		}

		public void setQuestionCount(int questionCount) {
			this.questionCount = questionCount;
		}

		public int getAnswerCount() {
			return answerCount;
		}

		public void setAnswerCount(int answerCount) {
			this.answerCount = answerCount;
		}

		public int getTopicCount() {
			return topicCount;
		}

		public void setTopicCount(int topicCount) {
			this.topicCount = topicCount;
		}

		public int getPostCount() {
			return postCount;
		}

		public void setPostCount(int postCount) {
			this.postCount = postCount;
		}

		/**
		 * Unlike the outer parser there is no emptiness check here, so empty or malformed text
		 * throws JSONException to the caller; missing counters read as zero through optInt.
		 */
		public static UserInfo parseRawData(String rawJson) throws JSONException {
			JSONObject jsonObject = new JSONObject(rawJson);
			UserInfo data = new UserInfo();
			data.setQuestionCount(jsonObject.optInt("question_count"));
			data.setAnswerCount(jsonObject.optInt("answer_count"));
			data.setTopicCount(jsonObject.optInt("topic_count"));
			data.setPostCount(jsonObject.optInt("post_count"));
			data.setNoticeNew(jsonObject.optInt("notice_new"));
			data.setMessageCount(jsonObject.optInt("message_count"));
			data.setFansCount(jsonObject.optInt("fans_count"));
			data.setFollowCount(jsonObject.optInt("follow_count"));
			// user is required: getString throws when the key is absent, which fails the whole
			// parse.
			UserProfile userProfile = UserProfile.parseRawData(jsonObject.getString("user"));
			data.setUser(userProfile);
			data.setRawJson(rawJson);

			// The invite value is taken as text and parsed again as an object, so it must be
			// present and hold a JSON object or the nested parse throws.
			InviteInfo invite = InviteInfo.parseRawData(jsonObject.optString("invite"));
			data.setInvite(invite);

			data.setMissionCount(jsonObject.optInt("mission_count"));

			// shopping_mall is likewise required as a nested object, and only its url field is
			// kept.
			JSONObject shoppingMallJsonObj = jsonObject.getJSONObject("shopping_mall");
			String shoppingMallUrl = shoppingMallJsonObj.optString("url");
			data.setShoppingMallUrl(shoppingMallUrl);
			
			data.setLikeTip(jsonObject.optString("like_tip"));
			
			data.setShowMissionbox(jsonObject.optInt("show_missionbox"));

			return data;
		}
	}

	/**
	 * Serializable, unlike the other nested classes in these parsers, so an invite can be stored
	 * or passed through Java serialization.
	 */
	public static class InviteInfo implements Serializable {

		private String url;
		private String code;
		private int inviteCount;
		private String title;
		private String shareTitle;// 分享文案
		private String shareUrl;// 分享链接
		private String tip;
		private String extra;

		public String getExtra() {
			return extra;
		}

		public void setExtra(String extra) {
			this.extra = extra;
		}

		public void setInviteCount(int inviteCount) {
			this.inviteCount = inviteCount;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getInviteCount() {
			return inviteCount;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Every key is optional and defaults to an empty string or zero, but the text itself must
		 * parse as a JSON object.
		 */
		public static InviteInfo parseRawData(String rawString) throws JSONException {
			JSONObject jsonObject = new JSONObject(rawString);
			InviteInfo data = new InviteInfo();
			data.setUrl(jsonObject.optString("url"));
			data.setCode(jsonObject.optString("code"));
			data.setInviteCount(jsonObject.optInt("invite_count"));
			data.setTitle(jsonObject.optString("title"));
			data.setShareTitle(jsonObject.optString("share_title"));
			data.setShareUrl(jsonObject.optString("share_url"));
			data.setTip(jsonObject.optString("tip"));
			// extra stores the complete invite JSON rather than one key, so fields not decoded
			// above can still be read from it.
			data.setExtra(rawString);
			return data;
		}

		/**
		 * Returns the same tip field as getTip.
		 */
		public String getInviteTip() {
			return tip;
		}

		/**
		 * Returns title, the same value as getTitle, not shareTitle.
		 */
		public String getShareContent() {
			return title;
		}
	}

	private static TagLogger logger = new TagLogger("MyInfoApiResponseData");
}
