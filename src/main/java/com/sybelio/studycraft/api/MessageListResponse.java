/*
 * Parses a JSON body holding a "messages" array into Message2 objects. parseRawData returns null
 * for empty input. Otherwise it parses each array element with Message2.parse, stores the list and
 * sets error code 0. A JSONException sets 2002 and leaves the list unchanged. MessageResponse
 * reuses Message2.parse for bodies holding a single message.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class MessageListResponse extends BaseResponse{
	
	private static final String MESSAGES_KEY="messages";
	
	/**
	 * Starts empty, so after a failed parse getMessages returns an empty list rather than null.
	 */
	private List<Message2> messages=new ArrayList<Message2>();

	public static MessageListResponse parseRawData(String data) {
		MessageListResponse response =null;
		if (StringUtils.isNotEmpty(data)) {
			response = new MessageListResponse();
			try {
				List<Message2> messages=new ArrayList<Message2>();
				JSONObject object=new JSONObject(data);
				// getJSONArray, unlike optJSONArray, throws when "messages" is missing or not an
				// array, so that case ends as error code 2002.
				JSONArray messageList = object.getJSONArray(MESSAGES_KEY);
				for (int i=0;i<messageList.length();i++) {
					messages.add(Message2.parse(messageList.getJSONObject(i)));
				}
				// The list is stored only after every element has parsed, so one bad element
				// discards the whole batch.
				response.setMessages(messages);
				response.setErrorCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				response.setErrorCode(2002);
			}
		}
		return response;
	}

	public List<Message2> getMessages() {
		return messages;
	}

	public void setMessages(List<Message2> messages) {
		this.messages = messages;
	}



	/**
	 * Only rawJson has a setter; all other fields are fixed by the constructor.
	 */
	public static class Message2{
		private static final String MSG_ID_KEY="msg_id";
		private static final String CONTENT_KEY="content";
		private static final String CREATE_TIME_KEY="create_time";
		private static final String TIMESTAMP_KEY="timestamp";
		private static final String READ_KEY="read";
		private static final String IS_TEAM_CREATOR_KEY="is_team_creator";
		private static final String USER_KEY="user";
		private String msgId;
		private String content;
		private String createTime;
		private String timestamp;
		private boolean read;
		private boolean isTeamCreator;
		private UserProfile user;
		private String rawJson;
		
		public Message2() {
			super();
		}
		public Message2(String msgId, String content, String createTime,
				String timestamp, boolean read, boolean isTeamCreator,
				UserProfile user) {
			super();
			this.msgId = msgId;
			this.content = content;
			this.createTime = createTime;
			this.timestamp = timestamp;
			this.read = read;
			this.isTeamCreator = isTeamCreator;
			this.user = user;
		}
		public String getMsgId() {
			return msgId;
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
		public boolean getRead() {
			return read;
		}
		public boolean getIsTeamCreator() {
			return isTeamCreator;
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

		/**
		 * read and isTeamCreator are true only when the value is exactly 1: a value of 1 gives
		 * true, while 0, 2 or a missing key give false. The whole source object is kept as rawJson
		 * through toString, so callers can re-read fields not copied here.
		 */
		public static Message2 parse(JSONObject object) throws JSONException {
			Message2 message=null;
				String msgId=object.optString(MSG_ID_KEY);
				String content=object.optString(CONTENT_KEY);
				String createTime=object.optString(CREATE_TIME_KEY);
				String timestamp=object.optString(TIMESTAMP_KEY);
				boolean read=(1==object.optInt(READ_KEY)?true:false);
				boolean isTeamCreator=(1==object.optInt(IS_TEAM_CREATOR_KEY)?true:false);
				// The "user" value is handed to UserProfile.parseRawData as its JSON text rather
				// than as a JSONObject.
				UserProfile user=UserProfile.parseRawData(object.optString(USER_KEY));
				message=new Message2(msgId, content, createTime, timestamp, read, isTeamCreator, user);
				message.setRawJson(object.toString());
			return message;
		}
	}
}
