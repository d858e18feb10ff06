/*
 * Sends one content id under a key chosen by its type: topic_id, post_id or reply_id for
 * TYPE_TOPIC, TYPE_POST and TYPE_REPLY.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class ContentTargetRequest implements ParamsProvider {

	/**
	 * Type codes that getParams switches on to pick the parameter key.
	 */
	public static final int TYPE_TOPIC = 1;
	public static final int TYPE_POST = 2;
	public static final int TYPE_REPLY = 3;
	
	
    private String targetId;
	private int targetType;
	
    public ContentTargetRequest(String targetId, int targetType){
    	this.targetId = targetId;
    	this.targetType = targetType;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        switch (targetType) {
		case TYPE_TOPIC:
	        params.put("topic_id", new ParamMap.ParamValue(targetId, true));
			break;
		case TYPE_POST:
	        params.put("post_id", new ParamMap.ParamValue(targetId, true));
			break;
		case TYPE_REPLY:
	        params.put("reply_id", new ParamMap.ParamValue(targetId, true));
			break;
		// Any other type value, e.g. 0, adds nothing, so getParams returns an empty map.
		default:
			break;
		}
        return params;
    }
}
