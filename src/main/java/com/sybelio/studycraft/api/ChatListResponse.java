/*
 * Turns a chat-list JSON reply into a ChatListResponse holding ChatItem rows. parseRawData reads
 * the required "chats" array, passes each element as a string to ChatItem.parseRawData and keeps
 * the non-null results. ChatItem copies its fields from the object with optString/optInt defaults
 * and keeps the raw JSON. The two comparators on ChatItem sort rows by their update-time strings.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListResponse extends BaseResponse {

	private List<ChatItem> chats = new ArrayList<ChatItem>();// 聊天列表
	private boolean hasMore = false;// 还要更多
	private int totalCount;
	private TagLogger logger = new TagLogger("CommunityChatListResponseData");
	private String nextCursor;
	private int pageIndex;
	private int pageSize;

	public List<ChatItem> getChats() {
		return chats;
	}

	public void setChats(List<ChatItem> chats) {
		this.chats = chats;
	}

	/**
	 * Returns null for a null or empty reply and also when any JSONException occurs, including a
	 * missing "chats" key or a malformed element, so a caller gets either a full list with code 0
	 * or nothing.
	 */
	public static ChatListResponse parseRawData(String response) {
		if (StringUtils.isEmpty(response)) {
			return null;
		}

		ChatListResponse obj = new ChatListResponse();
		List<ChatItem> allTopic = new ArrayList<ChatItem>();
		JSONObject data;
		try {
			data = new JSONObject(response);
			JSONArray topics=data.getJSONArray("chats"); 
			  	// Each element is re-parsed as an object, and a null result from
			  	// ChatItem.parseRawData is dropped instead of added.
			  	for(int i=0;i<topics.length();i++){ 
			    	String temp = topics.getString(i);
			    	ChatItem item = ChatItem.parseRawData(temp);
			    	if(item!=null){
			    		allTopic.add(item);
			    	} 
			    }
			obj.setChats(allTopic);
			obj.setCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			obj.setCode(2002);
			return null;
		}

		return obj;
	}

	
	
	/**
	 * One chat row, Serializable; rawData keeps the exact JSON text it was built from, next to the
	 * parsed fields.
	 */
	public static class ChatItem  implements Serializable  {

		private static final long serialVersionUID = 4844810412788053713L;
		private String chatId;
		
		private String updateTime;
		private String timestamp;

		private String lastMessage;
		private UserProfile otherUser;
		private int newCount;
		private String rawData;
		
		/**
		 * Missing keys become empty strings and a missing "new" count becomes 0, so only malformed
		 * JSON throws; the nested "other" object is handed to UserProfile.parseRawData as text.
		 */
		public static ChatItem parseRawData(String json) throws JSONException{
			if (StringUtils.isEmpty(json)) {
				return null;
			}
			JSONObject data = new JSONObject(json);
			ChatItem tempObj = new ChatItem();
			tempObj.setChatId(data.optString("chat_id"));
			tempObj.setOtherUser(UserProfile.parseRawData(data.optString("other")));
			tempObj.setUpdateTime(data.optString("update_time")); 
			tempObj.setTimestamp(data.optString("timestamp")); 
			tempObj.setLastMessage(data.optString("last_message"));
			tempObj.setNewCount(data.optInt("new"));  
			tempObj.setRawData(json);
			return tempObj;
		}
		
		/**
		 * 根据AscUpdateTimeComparator正序排列，时间早的在前面
		 */
		public static Comparator<ChatItem> ascUpdateTimeComparator = new AscUpdateTimeComparator();
		 
		/**
		 * 根据DescUpdateTimeComparator倒序排列，时间晚的在前面
		 */
		public static Comparator<ChatItem> descUpdateTimeComparator = new DescUpdateTimeComparator();
		
		
		public String getRawData() {
			return rawData;
		}

		public void setRawData(String rawData) {
			this.rawData = rawData;
		}

		public UserProfile getOtherUser() {
			return otherUser;
		}

		public String getChatId() {
			return chatId;
		}

		public void setChatId(String chatId) {
			this.chatId = chatId;
		}

		public void setOtherUser(UserProfile otherUser) {
			this.otherUser = otherUser;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getLastMessage() {
			return lastMessage;
		}

		public void setLastMessage(String lastMessage) {
			this.lastMessage = lastMessage;
		}

		public int getNewCount() {
			return newCount;
		}

		public void setNewCount(int newCount) {
			this.newCount = newCount;
		}

		/**
		 * Returns the same literal as serialVersionUID.
		 */
		public static long getSerialVersionUid() {
			return 4844810412788053713L;
		}
	}

	  
}
