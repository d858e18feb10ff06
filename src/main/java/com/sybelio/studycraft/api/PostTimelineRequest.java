/*
 * Builds timeline parameters for a post: the base request's parameters plus post_id, timestamp and
 * a fixed direction of 1, whereas the class timeline requests send -1.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class PostTimelineRequest extends BaseApiRequest {
	
	private String postId;
	private String timestamp = "";
	
	private int direction = 1;
	

    public PostTimelineRequest(String postId, String timestamp){
    	// Passes 0 to the BaseApiRequest constructor.
    	super(0);
    	this.postId = postId;
    	this.timestamp = timestamp;
    }

    public String getPostId() {
		return postId;
	}


	@Override
    public ParamMap getParams() {
        ParamMap params = super.getParams();
        params.put("post_id", new ParamMap.ParamValue(postId, true));
        params.put("timestamp", new ParamMap.ParamValue(timestamp, true));
        params.put("direction", new ParamMap.ParamValue(""+ direction, true));
        
        return params;
    }

}
