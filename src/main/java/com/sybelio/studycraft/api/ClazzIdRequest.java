/*
 * Wraps one class id and sends it as the single clazz_id parameter, building a fresh ParamMap on
 * each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ClazzIdRequest implements ParamsProvider {
	private String clazzId = "";

	public ClazzIdRequest(String clazzId) {
		this.clazzId = clazzId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("clazz_id", new ParamValue(clazzId, true));
		return paramMap;
	}
}
