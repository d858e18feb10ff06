/*
 * Parses a topic detail reply into the topic, its posts, the reply post and flags such as scorable
 * and teacher. parseRawData reads scalar fields with opt defaults, delegates the topic to
 * CommunityTopic.parseRawData and each post to ProblemPost.parseRawData, which recurses into each
 * post's top replies. Any JSONException anywhere in that tree makes the whole result null.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.CommunityListResponse.CommunityTopic;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProblemDetailResponse extends BaseResponse {

	private List<ProblemPost> posts = new ArrayList<ProblemDetailResponse.ProblemPost>();
	/**
	 * The defaults for topic and replyPost are replaced by parseRawData, which may set them to
	 * null when the keys are missing.
	 */
	private CommunityTopic topic = new CommunityTopic();
	private boolean teacher = false;
	private boolean scorable = false;
	private String topicId;
	private TagLogger logger = new TagLogger("ProblemDetailListResponseData");
	private int itemCount;
	private ProblemPost replyPost = new ProblemPost();
	private int integral;
	private int avgScore;

	public static ProblemDetailResponse parseRawData(String response) {
		if (StringUtils.isEmpty(response)) {
			return null;
		}

		ProblemDetailResponse topicDetailResponse = new ProblemDetailResponse();
		List<ProblemPost> allPosts = new ArrayList<ProblemDetailResponse.ProblemPost>();
		JSONObject data;
		try {
			data = new JSONObject(response);
			// A missing "topic" gives an empty string and thus a null topic; a present topic
			// without picture arrays throws and fails the whole parse.
			CommunityTopic topicData = CommunityTopic.parseRawData(data.optString("topic"));
			topicDetailResponse.setTopic(topicData);
			topicDetailResponse.setTopicId(data.optString("topic_id")); 
			// scorable is true only for 1 and teacher only for role 2; any other or missing value
			// reads as false.
			topicDetailResponse.setScorable(data.optInt("scorable")==1);
			topicDetailResponse.setTeacher(data.optInt("role")==2);
			topicDetailResponse.setReplyPost(ProblemPost.parseRawData(data.optString("reply_post")));
			topicDetailResponse.setIntegral(data.optInt("integral"));
			
			topicDetailResponse.setItemCount(data.optInt("item_count")); 
			topicDetailResponse.setAvgScore(data.optInt("avg_score"));
			// "posts" is required: a missing key gives an empty string that the JSONArray
			// constructor rejects, so the method returns null.
			JSONArray topicPosts = new JSONArray(data.optString("posts"));
			if (topicPosts.length() != 0) {
		    	for(int i=0;i<topicPosts.length();i++){ 
			    	String temp = topicPosts.getString(i);
			    	ProblemPost currentPost = ProblemPost.parseRawData(temp);
			    	if(currentPost!=null){
			    		allPosts.add(currentPost);
			    	} 
			    }
			    topicDetailResponse.setPosts(allPosts);  
			}
			topicDetailResponse.setData(response);
 
			
			topicDetailResponse.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			topicDetailResponse.setCode(2002);
			return null;
		}

		return topicDetailResponse;
	}

	public boolean getTeacher() {
		return teacher;
	}

	public void setTeacher(boolean teacher) {
		this.teacher = teacher;
	}

	public boolean getScorable() {
		return scorable;
	}

	public void setScorable(boolean scorable) {
		this.scorable = scorable;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public ProblemPost getReplyPost() {
		return replyPost;
	}

	public void setReplyPost(ProblemPost replyPost) {
		this.replyPost = replyPost;
	}



	public CommunityTopic getTopic() {
		return topic;
	}

	public void setTopic(CommunityTopic topic) {
		this.topic = topic;
	}
	 

	public List<ProblemPost> getPosts() {
		return posts;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}
	
	 

	public void setPosts(List<ProblemPost> posts) {
		this.posts = posts;
	}

	/**
	 * One post or reply; the same class serves nested replies, so topReplies holds ProblemPost
	 * objects built by the same parser.
	 */
	public static class ProblemPost implements Serializable {
		private static final long serialVersionUID = 4844810412788053713L;
		private String postId;

		private String content;
		private String createTime;
		private String updateTime;
		private UserProfile author;
		private List<ProblemPost> topReplies;
		private int score;
		private int replyCount;
		 
		private String pictureUrl;
		private String smallPictureUrl;
		 
		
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

		public List<ProblemPost> getTopReplies() {
			return topReplies;
		}

		public void setTopReplies(List<ProblemPost> topReplies) {
			this.topReplies = topReplies;
		}

		public String getPostId() {
			return postId;
		}

		public void setPostId(String postId) {
			this.postId = postId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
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

		public int getReplyCount() {
			return replyCount;
		}

		public void setReplyCount(int replyCount) {
			this.replyCount = replyCount;
		}

		public UserProfile getAuthor() {
			return author;
		}

		public void setAuthor(UserProfile author) {
			this.author = author;
		}
		
		/**
		 * Reads the post fields with opt defaults, then the first picture URLs, the author and the
		 * nested top replies; returns null only for an empty string and throws on malformed input
		 * or missing required arrays.
		 */
		public static ProblemPost parseRawData(String json) throws JSONException{
			if (StringUtils.isEmpty(json)) {
				return null;
			}
			ProblemPost tempObj = new ProblemPost();
			JSONObject data;
			data = new JSONObject(json);
			tempObj.setPostId(data.optString("post_id"));
			tempObj.setContent(data.optString("content")); 
			tempObj.setScore(data.optInt("score"));
			tempObj.setCreateTime(data.optString("create_time"));
			tempObj.setUpdateTime(data.optString("update_time"));
			tempObj.setReplyCount(data.optInt("reply_count"));
			String authorStr = data.optString("user");
			   
    		// The author comes from "user" and falls back to "creator" when "user" is missing or
    		// empty; if both are missing, the empty string is passed to UserProfile.parseRawData.
    		if(StringUtils.isEmpty(authorStr)){
				authorStr = data.optString("creator"); 
    		}  
    		// Both picture arrays are required; only the first URL of each is kept, or an empty
    		// string when the array is empty.
    		JSONArray pictureUrlArr = new JSONArray(data.optString("picture_urls"));
    		JSONArray smallPictureUrlArr = new JSONArray(data.optString("picture_small_urls"));
    		tempObj.setPictureUrl(pictureUrlArr.length()==0?"":pictureUrlArr.get(0).toString());
    		tempObj.setSmallPictureUrl(smallPictureUrlArr.length()==0?"":smallPictureUrlArr.get(0).toString());
			tempObj.setAuthor(UserProfile.parseRawData(authorStr));
			
	    	// "top_replies" is read with getString, so every post and every nested reply must
	    	// carry it, even as []; a missing key throws and fails the whole detail parse.
	    	JSONArray topReplies=new JSONArray(data.getString("top_replies")); 
	    	List<ProblemPost> topReplyList = new ArrayList<ProblemDetailResponse.ProblemPost>();
	    	// An empty array leaves topReplies null rather than an empty list, so callers must
	    	// handle null.
	    	if(topReplies.length()!=0){
				for(int i=0;i<topReplies.length();i++){
					ProblemPost temp = new ProblemPost();
			    	String item = topReplies.getString(i);
			    	// Recursion: each reply is parsed with the same rules, including its own
			    	// picture arrays and top_replies.
			    	temp = ProblemPost.parseRawData(item);
			    	if(temp!=null){
			    		topReplyList.add(temp);
			    	} 
			    }
		    	tempObj.setTopReplies(topReplyList);   
	    	}  
			return tempObj;
		}
		

		/**
		 * getUser and getCreator are aliases of getAuthor, whichever key the author came from.
		 */
		public UserProfile getUser() {
			return author;
		}

		public UserProfile getCreator() {
			return author;
		}

		/**
		 * Alias of getTopReplies; null when the post had no top replies.
		 */
		public List<ProblemPost> getReplies() {
			return topReplies;
		}
	}

}
