/*
 * Puts the nickname given to the constructor, unchanged, into the nick_name entry of a new
 * parameter map on each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 用户昵称请求Parameter
 * 
 * 
 */
public class NickNameApiParameter implements ParamsProvider {

	private String nickName; // 用户昵称

	public NickNameApiParameter(String nickName) {
		super();
		this.nickName = nickName;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("nick_name", new ParamMap.ParamValue(nickName, true));
		return params;
	}

}
