/*
 * Adds a "type" string to the parameters of BaseApiRequest, whose constructor receives the limit.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class TypedApiParameter extends BaseApiRequest {

	private String type = "";

	public TypedApiParameter(int limit, String type) {
		super(limit);
		this.type = type;
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Starts from the map the base request builds, then adds type to that same map.
	 */
	@Override
	public ParamMap getParams() {
		ParamMap params = super.getParams();
		params.put("type", new ParamValue(type, true));
		return params;
	}
}
