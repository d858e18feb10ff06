/*
 * Builds paging parameters for a class timeline: the base request's parameters plus clazz_id,
 * timestamp and a fixed direction of -1, sent as text.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class ClassTimelineRequest extends BaseApiRequest {
	
	private String clazzId;
	private String timestamp;
	
	private int direction = -1;

    public ClassTimelineRequest(String clazzId, String timestamp){
    	// Passes 0 to the BaseApiRequest constructor, whose getParams map this class then extends.
    	super(0);
    	this.clazzId = clazzId;
    	this.timestamp = timestamp;
    }

    public String getClazzId() {
		return clazzId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	@Override
    public ParamMap getParams() {
        ParamMap params = super.getParams();
        
        params.put("clazz_id", new ParamMap.ParamValue(clazzId, true));
        params.put("timestamp", new ParamMap.ParamValue(timestamp, true));
        params.put("direction", new ParamMap.ParamValue(""+direction, true));
        
        return params;
    }

}
