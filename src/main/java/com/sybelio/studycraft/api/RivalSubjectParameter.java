/*
 * Sends a rival id and a subject id under the keys rival_id and subject_id.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class RivalSubjectParameter implements ParamsProvider {
	private String rivalId = "";
	private String subjectId = "";

	/**
	 * The subject id comes first and the rival id second, the reverse of the field order. Because
	 * both are strings, swapped arguments would not be caught at compile time.
	 */
	public RivalSubjectParameter(String subjectId, String rivalId) {
		this.rivalId = rivalId;
		this.subjectId = subjectId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("rival_id", new ParamValue(rivalId, true));
		map.put("subject_id", new ParamValue(subjectId, true));
		return map;
	}
}
