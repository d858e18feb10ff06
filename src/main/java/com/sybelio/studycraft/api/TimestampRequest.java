/*
 * Sends a single "timestamp" parameter taken from the current field value, so a setTimestamp call
 * before getParams changes what is sent.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class TimestampRequest implements ParamsProvider {

	/**
	 * The empty default is always replaced, since the only constructor assigns the argument.
	 */
	private String timestamp = "";

	/** 时间戳 **/
	public String getTimestamp() {
		return timestamp;
	}

	/** 时间戳 **/
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public TimestampRequest(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("timestamp", new ParamValue(timestamp, true));
		return paramMap;
	}
}
