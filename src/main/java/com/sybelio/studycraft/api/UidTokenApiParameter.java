/*
 * Supplies the user id and the access token as the "uid" and "access_token" request parameters.
 * Both are fixed at construction and placed into a new ParamMap on each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class UidTokenApiParameter implements ParamsProvider {

	private String uid;
	private String accessToken;

	public UidTokenApiParameter(String uid, String accessToken) {
		this.uid = uid;
		this.accessToken = accessToken;

	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("uid", new ParamMap.ParamValue(uid, true));
		paramMap.put("access_token", new ParamMap.ParamValue(accessToken, true));
		return paramMap;
	}

}
