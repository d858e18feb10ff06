/*
 * Sends user_id and cancel as request parameters, taken as given from the constructor. The flag is
 * a String, so the int constants must be converted first, e.g. String.valueOf(CANCEL_FLAG_CANCEL)
 * sends 1.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class CancelParams implements ParamsProvider {
	
	public static final int CANCEL_FLAG_RESTORE = 0;
	public static final int CANCEL_FLAG_CANCEL = 1;
	
	private String userId = "";
	private String cancelFlag;
	
	public CancelParams(String userId, String cancelFlag) {
		this.userId = userId;
		this.cancelFlag = cancelFlag;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("user_id", new ParamMap.ParamValue(userId, true));
		params.put("cancel", new ParamMap.ParamValue(cancelFlag, true));
		return params;
	}

}
