/*
 * Parses a body holding one message object with Message2.parse. It returns null for empty input
 * and sets error code 0 on success, or 2002 on a JSONException, in which case getMessage returns
 * null.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.MessageListResponse.Message2;
import com.sybelio.util.StringUtils;

public class MessageResponse extends BaseResponse{
	private Message2 message;

	public static MessageResponse parseRawData(String data) {
		MessageResponse response =null;
		if (StringUtils.isNotEmpty(data)) {
			response = new MessageResponse();
			try {
				response.setMessage(Message2.parse(new JSONObject(data)));
				response.setErrorCode(0);
			} catch (JSONException e) {
				e.printStackTrace();
				response.setErrorCode(2002);
			}
		}
		return response;
	}

	public Message2 getMessage() {
		return message;
	}

	public void setMessage(Message2 message) {
		this.message = message;
	}



	
	
}
