/*
 * Wraps one text value as the "content" request parameter, building a new ParamMap on every
 * getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class ContentApiParameter implements ParamsProvider {
	private String content;

	public ContentApiParameter(String content) {
		this.content = content;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("content", new ParamMap.ParamValue(content, true));
		return paramMap;
	}

}
