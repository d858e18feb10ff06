/*
 * Sends one content_types value picked from a fixed table by index; for example, index 0 sends
 * "question_answer,answer_accept,answer_reply".
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ContentTypeParameter implements ParamsProvider {

	private static final String[] CONTENT_TYPES = {
			"question_answer,answer_accept,answer_reply",
			"post_add,post_reply",
			"cz_post_add,cz_post_reply"
	};

	/**
	 * 内容类型
	 */
	private String contentType;


	/**
	 * The index must be 0 to 2, otherwise the lookup throws when the object is built.
	 */
	public ContentTypeParameter(int type) {
		contentType = CONTENT_TYPES[type];
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("content_types", new ParamValue("" + contentType, true));

		return params;
	}
}
