/*
 * Builds the same direct, limit and timestamp fields as PagingParameter, from values given at
 * construction that the setters can change later.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class PostPagingParameter implements ParamsProvider {
	
	private int limit = 10;
	private String timestamp = "";
	private int direct = 0;
	
	public PostPagingParameter(String timestamp, int direct, int limit){
		this.timestamp = timestamp;
		this.direct= direct;
		this.limit = limit;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		// Each call makes a new map from the current fields, so after setTimestamp the next
		// request sends the new cursor; numbers become strings, so limit 10 is sent as "10".
		params.put("direct", new ParamValue(""+direct, true));
		params.put("limit", new ParamValue(""+limit, true));
		params.put("timestamp", new ParamValue(timestamp, true));
		return params;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int mlimit) {
		this.limit = mlimit;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
