/*
 * Builds the same parameter set as the class timeline request: base parameters plus clazz_id,
 * timestamp and direction -1, with a mode value held for getMode.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class ClassTimelineWithModeRequest extends BaseApiRequest {
	
	private String clazzId = "";
	private String timestamp;
	private int mode;
	
	private int direction = -1;

    /**
     * Leaves mode at 0, the int default, when no mode is given.
     */
    public ClassTimelineWithModeRequest(String clazzId, String timestamp){
    	super(0);
    	this.clazzId = clazzId;
    	this.timestamp = timestamp;
    }

    public ClassTimelineWithModeRequest(String clazzId, String timestamp, int mode){
    	super(0);
    	this.clazzId = clazzId;
    	this.timestamp = timestamp;
    	this.mode = mode;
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
        // direction becomes text through string concatenation, so -1 goes out as "-1".
        params.put("direction", new ParamMap.ParamValue(""+ direction, true));
        
        return params;
    }

	public int getMode() {
		return mode;
	}
}
