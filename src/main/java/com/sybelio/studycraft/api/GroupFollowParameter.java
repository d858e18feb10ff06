/*
 * Sends a group_id and a cancel flag, turning the boolean cancel into the text "0" or "1" in
 * getParams.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class GroupFollowParameter implements ParamsProvider {

	private String groupId;

	private boolean cancel;

	public GroupFollowParameter(String groupId, boolean cancel) {
		this.groupId = groupId;
		this.cancel = cancel;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		// A null groupId goes out as the text "null", because it is joined to an empty string.
		params.put("group_id", new ParamValue("" + groupId, true));
		params.put("cancel", new ParamValue(cancel ? "0" : "1", true));
		return params;
	}
}
