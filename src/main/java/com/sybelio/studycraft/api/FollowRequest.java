/*
 * Sends an other_id and a numeric type, both as text.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class FollowRequest implements ParamsProvider {
	
	public static final int TYPE_OPTION_1 = 1;
	public static final int TYPE_OPTION_2 = 2;
	
    private String otherId = "";
	private int type;

    public FollowRequest(String otherId, int type){
    	this.otherId = otherId;
    	this.type = type;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        // Concatenating with empty text turns a null otherId into the text "null" rather than a
        // null value, and type 2 into "2".
        params.put("other_id", new ParamMap.ParamValue(""+ otherId, true));
        params.put("type", new ParamMap.ParamValue(""+ type, true));
        return params;
    }
}
