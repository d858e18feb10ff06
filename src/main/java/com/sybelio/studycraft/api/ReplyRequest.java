/*
 * Builds the parameters for replying to a post: the target post id, the user being replied to and
 * the reply text, each sent under its own key.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ReplyRequest implements ParamsProvider {

	private String replyPostId;
	private String replyUserId;
	private String content;

	/** 回复的帖子ID **/
	public String getReplyPostId() {
		return replyPostId;
	}

	public ReplyRequest( String replyPostId,String replyUserId, String content) {
		super();
		this.replyPostId =   replyPostId; 
		this.replyUserId = replyUserId;
		this.content = content; 
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		// Each constructor value is placed unchanged under its key, in a map that is new on each
		// call.
		paramMap.put("reply_post_id", new ParamValue(replyPostId, true));
		paramMap.put("reply_user_id", new ParamValue(replyUserId, true));
		paramMap.put("content", new ParamValue(content, true));
		return paramMap;
	}
}
