/*
 * Extends the paged parameters from BaseApiRequest with a search keyword and an optional only_name
 * flag, adding both to the map the superclass returns.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class KeywordSearchRequest extends BaseApiRequest {
	private String keyword;
	private boolean onlyName = false;

	public KeywordSearchRequest(int start, String keyword, boolean onlyName) {
		super(start);
		this.keyword = keyword;
		this.onlyName = onlyName;
	}

	/**
	 * Defaults onlyName to false, so only_name is left out of the parameters.
	 */
	public KeywordSearchRequest(int start, String keyword) {
		this(start, keyword, false);
	}

	@Override
	public ParamMap getParams() {
		ParamMap pm = super.getParams();
		pm.put("keyword", new ParamValue(keyword, true));
		// only_name is added only when true and is otherwise absent.
		if (onlyName) {
			pm.put("only_name", new ParamValue("1", true));
		}
		return pm;
	}
}
