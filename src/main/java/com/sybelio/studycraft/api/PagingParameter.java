/*
 * Holds timestamp-based paging state (a cursor timestamp, a direction and a page size) and renders
 * it as the direct, limit and timestamp request fields.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class PagingParameter implements ParamsProvider {

	private int limit = 10;
	private String timestamp = "";
	private int direct = 0;

	public PagingParameter(String timestamp, int direct, int limit) {
		this.timestamp = timestamp;
		this.direct = direct;
		this.limit = limit;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		// Integers go out as decimal text, so direct 1 and limit 20 become "1" and "20"; each call
		// builds a new map, so setters can move the cursor between requests.
		params.put("direct", new ParamValue("" + this.direct, true));
		params.put("limit", new ParamValue("" + this.limit, true));
		params.put("timestamp", new ParamValue(this.timestamp, true));
		return params;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getLimit() {
		return this.limit;
	}

	public void setLimit(int mlimit) {
		this.limit = mlimit;
	}

}
