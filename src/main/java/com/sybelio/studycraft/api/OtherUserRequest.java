/*
 * Sends one parameter, "other_id", holding the id given to the constructor; the map is built anew
 * on each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class OtherUserRequest implements ParamsProvider {

	private String otherId;

	public OtherUserRequest(String otherId) {
		super();
		this.otherId = otherId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("other_id", new ParamValue(otherId, true));
		return paramMap;
	}
}
