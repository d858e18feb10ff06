/*
 * Builds the parameters for a paged content-list request. The constructor maps a type index to a
 * comma-joined list of content types. getParams then sends that list together with the timestamp
 * cursor, the direction and the limit, all as strings.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ContentListParameter implements ParamsProvider {
	public static final int DEFAULT_LIMIT = 10;

	private static final String[] CONTENT_TYPES = { "question_answer,answer_accept,answer_reply",
			"post_add,post_reply",
			"cz_post_add,cz_post_reply"
	};

	private int pendingCount;

	/**
	 * 请求数量
	 */
	private int limit = DEFAULT_LIMIT;

	/**
	 * 内容类型
	 */
	private String contentType = "";

	/**
	 * CONTENT_TYPES 的下标
	 */
	private int type = -1;

	private String timestamp = "";

	/**
	 * 时间戳游标方向
	 */
	private int direct;

	/**
	 * type must be 0, 1 or 2, or the array lookup throws here; for example, type 1 resolves
	 * contentType to "post_add,post_reply".
	 */
	public ContentListParameter(int type, String timestamp, int direct, int limit) {
		this.type = type;
		this.timestamp = timestamp;
		this.direct = direct;
		this.contentType = CONTENT_TYPES[this.type];
		this.limit = limit;
	}

	public int getType() {
		return type;
	}

	/**
	 * contentType is resolved only in the constructor, so calling this later changes what getType
	 * returns but not the content_types value that getParams sends.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * direct and limit are joined to "" to make decimal text, so a limit of 10 goes out as "10".
	 */
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();

		params.put("content_types", new ParamValue(this.contentType, true));
		params.put("direct", new ParamValue("" + direct, true));
		params.put("limit", new ParamValue("" + limit, true));
		params.put("timestamp", new ParamValue(timestamp, true));
		return params;
	}

	public String getContentType() {
		return contentType;
	}

}
