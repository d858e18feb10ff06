/*
 * Supplies two request parameters, id and type, from the constructor's values. TYPE_5, TYPE_17 and
 * TYPE_18 are ready-made strings for the type argument.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ShareSuccessParameter implements ParamsProvider{

	private String targetId = "";
	private String type = "";
	
	public static final String TYPE_5 = "5";
	public static final String TYPE_17 = "17";
	public static final String TYPE_18 = "18";
	
	/**
	 * Takes the type first and the target id second, which is the reverse of the order in which
	 * getParams puts them.
	 */
	public ShareSuccessParameter(String type, String targetId) {
		this.targetId = targetId;
		this.type = type;
	}
	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("id", new ParamValue(targetId, true));
		params.put("type", new ParamValue(type, true));
		return params;
	}

}
