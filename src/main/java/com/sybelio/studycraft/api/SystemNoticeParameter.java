/*
 * Paging fields like PostPagingParameter's, plus a constant content_types field set to
 * system_notice.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SystemNoticeParameter implements ParamsProvider {
	
	private int limit = 10;
	private String timestamp = "";
	private int direct = 0;
	
	public SystemNoticeParameter(String timestamp, int direct, int limit){
		this.timestamp = timestamp;
		this.direct= direct;
		this.limit = limit;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		// The content type cannot be set, so every request from this class sends the same value;
		// only direct, limit and timestamp vary between calls.
		params.put("content_types", new ParamValue("system_notice", true));
		params.put("direct", new ParamValue(""+direct, true));
		params.put("limit", new ParamValue(""+limit, true));
		params.put("timestamp", new ParamValue(timestamp, true));
		return params;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int mlimit) {
		this.limit = mlimit;
	}
}
