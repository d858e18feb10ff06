/*
 * Parses a chat history response into a list of ChatMessage objects plus a profile of the other
 * participant. parseRawData reads the messages array first, turning each entry into a ChatMessage
 * through ChatMessage.fromJson, then parses the other key into a UserProfile. Code 0 marks success
 * and 2002 a JSONException. Each message keeps the serialized text of its own JSON object in
 * rawJson alongside the parsed fields, and its sender comes from UserProfile.parseRawData.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class ChatMessageList extends BaseResponse {
	
	private static final String KEY_MESSAGES = "messages";
	private static final String KEY_OTHER = "other";
	
	private UserProfile other;
	
	public UserProfile getOther() {
		return other;
	}

	public void setOther(UserProfile other) {
		this.other = other;
	}

	/**
	 * Returns null when isNotEmpty rejects raw. A missing or non-array messages key, or an entry
	 * that is not an object, throws from getJSONArray or getJSONObject. In that case messages
	 * keeps its initial empty list and other stays null, since both setters come later.
	 */
	public static ChatMessageList parseRawData(String raw){
		ChatMessageList chatMessageList = null;
		if(StringUtils.isNotEmpty(raw)){
			chatMessageList = new ChatMessageList();
			try {
				List<ChatMessage> messageList = new ArrayList<ChatMessageList.ChatMessage>();
				JSONObject json = new JSONObject(raw);
				JSONArray array = json.getJSONArray(KEY_MESSAGES);
				for(int i=0; i< array.length(); i++){
					JSONObject j = array.getJSONObject(i);
					ChatMessage msg = ChatMessage.fromJson(j);
					messageList.add(msg);
				}
				
				chatMessageList.setMessages(messageList);
				
				// optString returns the nested value's JSON text, or an empty string when the key
				// is missing, and that text is handed to UserProfile.parseRawData.
				String other = json.optString(KEY_OTHER);
				UserProfile profile = UserProfile.parseRawData(other);
				chatMessageList.setOther(profile);
				
				chatMessageList.setCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				chatMessageList.setCode(2002);
			}
			
		}
		return chatMessageList;
	}
	
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();

	public List<ChatMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}

	public static class ChatMessage {
		
		private static final String KEY_MESSAGE_ID = "message_id";
		private static final String KEY_TYPE = "type";
		private static final String KEY_PICTURE_URL = "picture_url";
		private static final String KEY_PICTURE_SMALL_URL = "picture_small_url";
		private static final String KEY_CONTENT = "content";
		private static final String KEY_CREATE_TIME = "create_time";
		private static final String KEY_TIMESTAMP = "timestamp";
		private static final String KEY_USER = "user";
		
		private UserProfile user;
		private String messageId = "";
		private String type = "";
		private String content = "";
		private String createTime = "";
		private String timestamp = "";
		private String rawJson = "";
		private String pictureUrl = "";
		private String pictureSmallUrl = "";
		
		public ChatMessage() {
		}
		
		public ChatMessage(String messageId, String type, String content, String createTime, String timestamp,
				String pictureUrl, String pictureSmallUrl, UserProfile user) {
			this.messageId = messageId;
			this.type = type;
			this.content = content;
			this.createTime = createTime;
			this.timestamp = timestamp;
			this.pictureUrl = pictureUrl;
			this.pictureSmallUrl = pictureSmallUrl;
			this.user = user;
		}
		
		public String getType() {
			return type;
		}

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getTimestamp() {
			return timestamp;
		}
		
		public String getPictureUrl() {
			return pictureUrl;
		}

		public String getPictureSmallUrl() {
			return pictureSmallUrl;
		}

		public UserProfile getUser() {
			return user;
		}

		public String getRawJson() {
			return rawJson;
		}

		public void setRawJson(String rawJson) {
			this.rawJson = rawJson;
		}

		public String getMessageId() {
			return messageId;
		}
		
		/**
		 * Every key is read with opt methods, so missing ones become empty strings; the user
		 * object is parsed from its JSON text the same way as the list's other profile.
		 */
		public static ChatMessage fromJson(JSONObject json) throws JSONException{
			String messageId = json.optString(KEY_MESSAGE_ID);
			String type = json.optString(KEY_TYPE);
			String content = json.optString(KEY_CONTENT);
			String createTime = json.optString(KEY_CREATE_TIME);
			String timestamp = json.optString(KEY_TIMESTAMP);
			String pictureUrl = json.optString(KEY_PICTURE_URL);
			String pictureSmallUrl = json.optString(KEY_PICTURE_SMALL_URL);
			String userJson = json.optString(KEY_USER);
			UserProfile user = UserProfile.parseRawData(userJson);
			ChatMessage msg = new ChatMessage(messageId, type, content, createTime, timestamp, pictureUrl,pictureSmallUrl, user);
			// rawJson is the object re-serialized by toString, not the original response text, so
			// spacing and key order may differ.
			String raw = json.toString();
			msg.setRawJson(raw);
			return msg;
		}
		
	}

}
