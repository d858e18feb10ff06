package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class KeywordSearchRequest extends BaseApiRequest {
	private String keyword;

	public KeywordSearchRequest(int start, String keyword) {
		super(start);
		this.keyword = keyword;
	}

	@Override
	public ParamMap getParams() {
		// Starts from the parameters BaseApiRequest builds from start, then adds keyword.
		ParamMap pm = super.getParams();
		pm.put("keyword", new ParamValue(keyword, true));
		return pm;
	}
}
