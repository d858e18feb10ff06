/*
 * Wraps one post id and sends it, unchanged, under the post_id key.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class PostIdParameter implements ParamsProvider {

	private String postId;

	public PostIdParameter(String postId) {
		this.postId = postId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("post_id", new ParamValue(postId, true));
		return params;
	}
}
