/*
 * Builds parameters for posting content to a post: post_id and content go into the map, and
 * getPostId returns the stored id to the caller.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class PostContentRequest implements ParamsProvider {
	
    private String postId;
    private String extra;
    private String content;

    /**
     * Stores all three values as given; getParams reads postId and content.
     */
    public PostContentRequest(String postId, String extra, String content){
        this.postId = postId;
        this.extra = extra;
        this.content = content;
    }
    
    public String getPostId() {
    	return postId;
    }
    

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        
        params.put("post_id", new ParamMap.ParamValue(postId, true));
        params.put("content", new ParamMap.ParamValue(content, true));
        
        return params;
    }
}
