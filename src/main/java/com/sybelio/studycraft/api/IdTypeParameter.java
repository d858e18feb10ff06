/*
 * Pairs an id with a type string and sends both as request parameters. Nothing here checks the
 * type against the TYPE_ constants.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 参数有 id 和 type 两个 key。
 * 
 * type 为 user，topic，question 或 class_zone
 * 
 */
public class IdTypeParameter implements ParamsProvider {

	public static final String TYPE_USER = "user";
	public static final String TYPE_QUESTION = "question";
	public static final String TYPE_TOPIC = "topic";
	public static final String TYPE_CLASS_ZONE = "class_zone";

	private String id;
	private String type = TYPE_TOPIC;

	/**
	 * The type argument always replaces the TYPE_TOPIC default, so a null type stays null rather
	 * than falling back.
	 */
	public IdTypeParameter(String id, String type) {
		this.id = id;
		this.type = type;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("id", new ParamValue(id, true));
		params.put("type", new ParamValue(type, true));
		return params;
	}
}
