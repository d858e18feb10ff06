/*
 * Builds timeline parameters for a topic: the base request's parameters plus topic_id, timestamp
 * and a fixed direction of 1, sent as the text "1".
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class TopicTimelineRequest extends BaseApiRequest {
	
	private String topicId;
	private String timestamp;
	
	private int direction = 1;
	

    public TopicTimelineRequest(String topicId, String timestamp){
    	// Passes 0 to the BaseApiRequest constructor, whose getParams map this class extends.
    	super(0);
    	this.topicId = topicId;
    	this.timestamp = timestamp;
    }

    public String getTopicId() {
		return topicId;
	}

	@Override
    public ParamMap getParams() {
        ParamMap params = super.getParams();
        
        params.put("topic_id", new ParamMap.ParamValue(topicId, true));
        params.put("timestamp", new ParamMap.ParamValue(timestamp, true));
        params.put("direction", new ParamMap.ParamValue(""+ direction, true));
        
        return params;
    }

}
