/*
 * Builds the parameters for one page of chat history with another user: a direction, a timestamp,
 * the other user's id and a fixed limit of 10. The setters change direct and timestamp on an
 * existing object, while otherId is fixed at construction.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ChatHistoryRequest implements ParamsProvider {

	public static final int LIMIT = 10;
	private int direct;
	private String timestamp;
	private String otherId;

	public ChatHistoryRequest(int direct, String timestamp, int percent, String otherId) {
		this.direct = direct;
		this.timestamp = timestamp;
		this.otherId = otherId;
	}
	
	public String getOtherId() {
		return otherId;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("direct", new ParamValue(direct + "", true));
		map.put("limit", new ParamValue(LIMIT + "", true));
		// Appending "" turns a null timestamp or otherId into the text "null".
		map.put("timestamp", new ParamValue(timestamp + "", true));
		map.put("other_id", new ParamValue(otherId + "", true));
		return map;
	}

}
