/*
 * Wraps one group id and sends it, unchanged, under the group_id key.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class GroupIdParameter implements ParamsProvider {

	private String groupId;

	public GroupIdParameter(String group_id) {
		this.groupId = group_id;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("group_id", new ParamValue(groupId, true));
		return params;
	}
}
