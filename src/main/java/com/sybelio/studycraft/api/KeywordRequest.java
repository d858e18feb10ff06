/*
 * Sends a search keyword under the keyword key, passing the stored text into a ParamValue flagged
 * true.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class KeywordRequest implements ParamsProvider {
	
	private String keyword;
	
    public KeywordRequest(int clazzId, String keyword){
    	this.keyword = keyword;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("keyword", new ParamMap.ParamValue(keyword, true));
        return params;
    }

}
