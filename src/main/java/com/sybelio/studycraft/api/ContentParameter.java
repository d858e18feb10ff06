/*
 * Sends one string as the single "content" request parameter.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ContentParameter implements ParamsProvider{
	 private String content;

	public ContentParameter(String content) {
		super();
		this.content = content;
	}

	@Override
	public ParamMap getParams() {
		ParamMap parameter=new ParamMap();
		// Concatenating with "" turns a null content into the text "null" instead of passing null.
		parameter.put("content",new ParamValue(content+"", true));
		return parameter;
	}
	
}
