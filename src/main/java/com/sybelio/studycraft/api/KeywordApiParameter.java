/*
 * Takes the parameter map from BaseApiRequest, whose constructor receives the page index, and adds
 * one "keyword" entry to it.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class KeywordApiParameter extends BaseApiRequest {
	private String keyword;

	public KeywordApiParameter(int pageIndex, String keyword) {
		super(pageIndex);
		this.keyword = keyword;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = super.getParams();
		paramMap.put("keyword", new ParamMap.ParamValue(keyword, true));
		return paramMap;
	}

}
