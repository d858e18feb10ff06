/*
 * Builds the paged message-list request parameters: "direct", a fixed "limit" of 10, "timestamp"
 * and "auto_read". The setters change an existing instance, and getParams reads the fields on
 * every call, so the next ParamMap reflects the latest values.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class MessageListParameter implements ParamsProvider{

	/**
	 * Sent as "limit" on every request; there is no setter, so it cannot vary per instance.
	 */
	public  static final int LIMIT=10;
	private int direct;
	private String timestamp;
	private int autoRead;
	private String extra;

	public MessageListParameter(int direct, String timestamp, int autoRead,String extra) {
		super();
		this.direct = direct;
		this.timestamp = timestamp;
		this.autoRead = autoRead;
		this.extra=extra;
	}

	public String getExtra() {
		return extra;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setAutoRead(int autoRead) {
		this.autoRead = autoRead;
	}

	
	public String getTimestamp(){
		return this.timestamp;
	}
	
	@Override
	public ParamMap getParams() {
		ParamMap parameter=new ParamMap();
		parameter.put("direct",new ParamValue(""+direct, true));
		parameter.put("limit",new ParamValue(LIMIT+"", true));
		// Because of the "" concatenation, a null timestamp is sent as the text "null".
		parameter.put("timestamp",new ParamValue(""+timestamp, true));
		parameter.put("auto_read",new ParamValue(""+autoRead, true));
		return parameter;
	}

}
