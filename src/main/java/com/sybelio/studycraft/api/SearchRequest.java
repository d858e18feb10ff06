package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

/**
 * Searches teams to challenge by keyword, one page at a time.
 */
public class SearchRequest extends BaseApiRequest {
	private String keyword;

	public SearchRequest(int start, String keyword) {
		super(start);
		this.keyword = keyword;
	}

	public void setStartIndex(int start) {
		setStart(start);
	}

	@Override
	public ParamMap getParams() {
		ParamMap pm = super.getParams();
		pm.put("keyword", new ParamValue(keyword, true));
		return pm;
	}
}
