/*
 * Wraps one contacts string, passed as given, as the only entry of a new parameter map built on
 * each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 联系人请求Parameter
 * 
 */
public class ContactsApiParameter implements ParamsProvider {

	private String contacts;

	public ContactsApiParameter(String contacts) {
		super();
		this.contacts = contacts;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		// 联系人
		params.put("contacts", new ParamMap.ParamValue(contacts, true));

		return params;
	}

}
