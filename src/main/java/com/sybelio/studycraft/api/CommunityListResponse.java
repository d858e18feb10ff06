/*
 * Parses a topic-list reply for one class into the "topics" and "tops" lists and the group the
 * list belongs to. parseRawData builds both lists through CommunityTopic.parseRawData, which reads
 * one topic object, keeps only the first picture URL of each size and parses the creator profile.
 * GroupItem.parseRawData from CommunityHomeResponse supplies the group. Any JSONException makes
 * the whole reply parse to null.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.CommunityHomeResponse.GroupItem;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListResponse extends BaseResponse {

	private List<CommunityTopic> topics = new ArrayList<CommunityTopic>();
	private List<CommunityTopic> tops = new ArrayList<CommunityTopic>();
	private TagLogger logger = new TagLogger("CommunityListResponseData");
	private String clazzId;
	private String clazzName;
	private GroupItem group;
	

	public String getClazzId() {
		return clazzId;
	}

	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}

	public String getClazzName() {
		return clazzName;
	}

	public void setClazzName(String clazzName) {
		this.clazzName = clazzName;
	}
	
	
	
	public GroupItem getGroup() {
		return group;
	}

	public void setGroup(GroupItem group) {
		this.group = group;
	}

	public List<CommunityTopic> getTops() {
		return tops;
	}

	public void setTops(List<CommunityTopic> tops) {
		this.tops = tops;
	}

	public List<CommunityTopic> getTopics() {
		return topics;
	}

	public void setTopics(List<CommunityTopic> topics) {
		this.topics = topics;
	}

	/**
	 * Returns null on a null or empty reply and on any JSONException; otherwise code 0 with the
	 * raw reply stored via setData.
	 */
	public static CommunityListResponse parseRawData(String response) {
		if (StringUtils.isEmpty(response)) {
			return null;
		}

		CommunityListResponse communityListResponse = new CommunityListResponse();
		List<CommunityTopic> allTopic = new ArrayList<CommunityTopic>();
		
		JSONObject data;
		try {
			data = new JSONObject(response);
			communityListResponse.setClazzId(data.optString("clazz_id"));
			communityListResponse.setClazzName(data.optString("clazz_name"));
			
			// "topics" is required: a missing key gives an empty string, which the JSONArray
			// constructor rejects, so the parse returns null; an empty array keeps the default
			// empty list.
			JSONArray topics = new JSONArray(data.optString("topics"));
			if (topics.length() != 0) {
			    for(int i=0;i<topics.length();i++){
			    	String item = topics.getString(i);
			    	// Null results are skipped, so the list holds only parsed topics.
			    	CommunityTopic topic = CommunityTopic.parseRawData(item);
			    	if(topic!=null){
			    		allTopic.add(topic);
			    	}
			    } 
			    communityListResponse.setTopics(allTopic);  
			}
			
			List<CommunityTopic> alltops = new ArrayList<CommunityTopic>();
			// "tops" is optional, checked for emptiness before parsing, so a missing key just
			// leaves the default empty list.
			String topsStr = data.optString("tops");
			if (!StringUtils.isEmpty(topsStr)) {
				JSONArray tops = new JSONArray(topsStr);
				for (int i = 0; i < tops.length(); i++) {
					String item = tops.getString(i);
					CommunityTopic topicData = CommunityTopic.parseRawData(item);
					if (topicData != null) {
						alltops.add(topicData);
					}
				}
				communityListResponse.setTops(alltops);
			}
			
			// A missing "group" key gives an empty string, which GroupItem.parseRawData turns into
			// a null group rather than an error.
			communityListResponse.setGroup(GroupItem.parseRawData(data.optString("group"))); 
			communityListResponse.setData(response);
			communityListResponse.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			communityListResponse.setCode(2002);
			return null;
		}

		return communityListResponse;
	}

	/**
	 * One topic row, also used as the topic of a detail reply; top and best are set only when the
	 * reply value is exactly 1.
	 */
	public static class CommunityTopic implements Serializable {
		private static final long serialVersionUid = 4844810412788053713L;
		private String topicId;
		private String content;
		private String pictureUrl;
		private String smallPictureUrl;
		private int postCount;
		private String avgScore;
		private String createTime;
		private String updateTime;
		private UserProfile creator;
		private boolean top;
		private boolean best;

		public boolean getTop() {
			return top;
		}

		public void setTop(boolean top) {
			this.top = top;
		}

		public boolean getBest() {
			return best;
		}

		public void setBest(boolean best) {
			this.best = best;
		}

		public String getTopicId() {
			return topicId;
		}

		public void setTopicId(String topicId) {
			this.topicId = topicId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPictureUrl() {
			return pictureUrl;
		}

		public void setPictureUrl(String pictureUrl) {
			this.pictureUrl = pictureUrl;
		}

		public String getSmallPictureUrl() {
			return smallPictureUrl;
		}

		public void setSmallPictureUrl(String smallPictureUrl) {
			this.smallPictureUrl = smallPictureUrl;
		}

		public int getPostCount() {
			return postCount;
		}

		public void setPostCount(int postCount) {
			this.postCount = postCount;
		}

		public String getAvgScore() {
			return avgScore;
		}

		public void setAvgScore(String avgScore) {
			this.avgScore = avgScore;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public UserProfile getCreator() {
			return creator;
		}

		public void setCreator(UserProfile creator) {
			this.creator = creator;
		}

		public static CommunityTopic parseRawData(String json) throws JSONException {
			if (StringUtils.isEmpty(json)) {
				return null;
			}

			CommunityTopic tempObj = new CommunityTopic();

			JSONObject data;
			data = new JSONObject(json);
			tempObj.setTopicId(data.optString("topic_id"));
			tempObj.setContent(data.optString("content"));
			// Both picture arrays are required in the same way as "topics": a missing key throws
			// JSONException out of this method.
			JSONArray pictureUrl = new JSONArray(data.optString("picture_urls"));
			JSONArray pictureUrlSmall = new JSONArray(data.optString("picture_small_urls"));
			// Only the first URL is kept, or an empty string for an empty array; e.g.
			// ["a.jpg","b.jpg"] stores "a.jpg".
			tempObj.setPictureUrl(pictureUrl.length()==0?"":pictureUrl.get(0).toString());
			tempObj.setSmallPictureUrl(pictureUrlSmall.length()==0?"":pictureUrlSmall.get(0).toString());
			tempObj.setPostCount(data.optInt("post_count"));
			tempObj.setAvgScore(data.optString("avg_score"));
			tempObj.setContent(data.optString("content"));
			tempObj.setCreateTime(data.optString("create_time"));
			tempObj.setUpdateTime(data.optString("update_time"));
			// Unlike GroupItem flags, only the exact value 1 counts, so "top": 2 reads as false.
			tempObj.setTop(data.optInt("top") == 1 ? true : false);
			tempObj.setBest(data.optInt("best") == 1 ? true : false);
			String creatorStr = data.optString("creator");
			// Without a creator the field stays null instead of holding an empty profile.
			if (!StringUtils.isEmpty(creatorStr)) {
				tempObj.setCreator(UserProfile.parseRawData(creatorStr));
			}
			return tempObj;
		}
 

		/**
		 * Alias of getCreateTime returning the same field.
		 */
		public String getCreatedAt() {
			return createTime;
		}
	}

}
