/*
 * Wraps one integer flag and sends it as the single "cancel" parameter, turned into text by
 * concatenation, so 1 becomes "1".
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class CancelParameter implements ParamsProvider {
	private int cancelFlag;

	public CancelParameter(int cancel) {
		cancelFlag = cancel;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();

		paramMap.put("cancel", new ParamValue(cancelFlag + "", true));

		return paramMap;
	}

}
