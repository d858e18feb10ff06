/*
 * Parses a post list response into PostItem objects: the top-level posts array is walked, each
 * element's text goes to PostItem.parseRawData, and non-null items are collected. Error code 0
 * marks success and 2002 a JSON failure, after which posts keeps its initial empty list. Each
 * PostItem holds flat post fields, a UserProfile parsed from the user key, quote picture URLs
 * decoded into an array, and the raw JSON text.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class MyPostListResponseData extends BaseResponse{
	
	private List<PostItem> posts = new ArrayList<MyPostListResponseData.PostItem>();
	
	public List<PostItem> getPosts() {
		return posts;
	}
	
	public void setPosts(List<PostItem> posts) {
		this.posts = posts;
	}
	
	public static MyPostListResponseData parseRawData(String rawData){
		// The input is logged before the emptiness check, so rejected input also reaches the log.
		logger.info(rawData);
		// Rejected input returns null, so callers need a null check besides the error code.
		if(!StringUtils.isNotEmpty(rawData)){
			return null;
		}
		
		MyPostListResponseData result = new MyPostListResponseData();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rawData);
			JSONArray jsonArray = jsonObject.getJSONArray("posts");
			List<PostItem> list = new ArrayList<MyPostListResponseData.PostItem>();
			for(int i=0;i<jsonArray.length();i++){
				// One malformed element throws out of the loop, so the partly built list is
				// discarded instead of stored.
				PostItem data = PostItem.parseRawData(jsonArray.getString(i));
				if(data != null){
					list.add(data);
				}
			}
			result.setPosts(list);
			result.setErrorCode(0);
		} catch (JSONException e) {
			result.setErrorCode(2002);
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static class PostItem {
		private String postId;
		private UserProfile user;
		private String content;
		private int score;
		private String createTime;
		private String updateTime;
		private int[] ids;
		private String type;
		private String quote;
		private int flags;
		private String[] quotePictureUrls;
		private String groupName;
		private String topicId;
		private String replyPostId;
		private String timestamp;
		
		private String rawJson;
		/**
		 * Kept as a raw int here, unlike NotifyItem, which turns scorable into a boolean.
		 */
		private int scorable;
		
		public int getScorable() {
			return scorable;
		}
		public void setScorable(int scorable) {
			this.scorable = scorable;
		}
		public String getRawJson() {
			return rawJson;
		}
		public void setRawJson(String rawJson) {
			this.rawJson = rawJson;
		}
		public String getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}
		public void setScore(int score) {
			this.score = score;
		}
		public void setQuotePictureUrls(String[] quotePictureUrls) {
			this.quotePictureUrls = quotePictureUrls;
		}
		public void setUser(UserProfile user) {
			this.user = user;
		}
		public String getPostId() {
			return postId;
		}
		public void setPostId(String postId) {
			this.postId = postId;
		}
		public void setFlags(int flags) {
			this.flags = flags;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public UserProfile getUser() {
			return user;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getContent() {
			return content;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		public int getScore() {
			return score;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setQuote(String quote) {
			this.quote = quote;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		public int[] getIds() {
			return ids;
		}
		public void setIds(int[] ids) {
			this.ids = ids;
		}
		public void setTopicId(String topicId) {
			this.topicId = topicId;
		}
		public int getFlags() {
			return flags;
		}
		public void setReplyPostId(String replyPostId) {
			this.replyPostId = replyPostId;
		}
		public String getType() {
			return type;
		}
		public String getQuote() {
			return quote;
		}
		public String[] getQuotePictureUrls() {
			return quotePictureUrls;
		}
		public String getGroupName() {
			return groupName;
		}
		public String getTopicId() {
			return topicId;
		}
		public String getReplyPostId() {
			return replyPostId;
		}
		
		/**
		 * Returns null for empty text; missing keys read as empty strings or zero through
		 * optString and optInt.
		 */
		public static PostItem parseRawData(String rawData) throws JSONException{
			if(StringUtils.isEmpty(rawData)){
				return null;
			}
			
			PostItem postItem = new PostItem();
			JSONObject jsonObject = new JSONObject(rawData);
			postItem.setPostId(jsonObject.optString("post_id"));
			// user is optional at this level, read with optString, and its text is passed straight
			// to UserProfile.parseRawData.
			postItem.setUser(UserProfile.parseRawData(jsonObject.optString("user")));
			postItem.setContent(jsonObject.optString("content"));
			postItem.setScore(jsonObject.optInt("score"));
			postItem.setCreateTime(jsonObject.optString("create_time"));
			postItem.setUpdateTime(jsonObject.optString("update_time"));
			
			postItem.setScorable(jsonObject.optInt("scorable"));
			
			postItem.setType(jsonObject.optString("type"));
			postItem.setQuote(jsonObject.optString("quote"));
			// Decoded like answer pictures: the value is parsed again as a JSONArray, and a
			// missing key or empty array leaves quotePictureUrls null rather than zero-length,
			// while for example ["x.png"] gives one element.
			String quotePictureUrls = jsonObject.optString("quote_picture_urls");
			String[] pictureUrlsArray = null;
			if(!StringUtils.isEmpty(quotePictureUrls)){
				JSONArray array = new JSONArray(quotePictureUrls);
				if(array.length() != 0){
					pictureUrlsArray = new String[array.length()];
					for(int i=0;i<array.length();i++){
						pictureUrlsArray[i] = array.getString(i);
					}
				}
			}
			postItem.setQuotePictureUrls(pictureUrlsArray);
			postItem.setGroupName(jsonObject.optString("group_name"));
			postItem.setTopicId(jsonObject.optString("topic_id"));
			postItem.setReplyPostId(jsonObject.optString("reply_post_id"));
			postItem.setTimestamp(jsonObject.optString("timestamp"));
			// The element text is kept unchanged alongside the decoded fields.
			postItem.setRawJson(rawData);
			
			return postItem;
		}
	}
	
	private static TagLogger logger = new TagLogger("MyPostListApiResponseData");
	
}
