/*
 * Sends a single id under the array-style key "ids[0]".
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class IdParameter implements ParamsProvider {

	private String[] ids = new String[2];
	private String id;

	public IdParameter(String id) {
		this.id = id;
		ids[0] = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * getParams reads id, so setId changes what is sent; a null id goes out as the text "null"
	 * because it is joined to "".
	 */
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("ids[0]", new ParamValue("" + id, true));
		return params;
	}
}
