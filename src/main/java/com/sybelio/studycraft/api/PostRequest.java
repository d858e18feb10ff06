/*
 * Builds paged parameters for one post by adding "post_id" to the map from
 * BaseApiRequest.getParams, keeping whatever the base class put there.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class PostRequest extends BaseApiRequest {

	private String postId;

	/** 帖子ID **/
	public String getPostId() {
		return postId;
	}

	public PostRequest(String postId, int startPage) {
		super(startPage);
		this.postId = postId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = super.getParams();
		paramMap.put("post_id", new ParamValue(postId, true));
		return paramMap;
	}
}
