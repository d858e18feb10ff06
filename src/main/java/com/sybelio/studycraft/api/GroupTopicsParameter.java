/*
 * Builds the parameters for one page of a group's topics: the start offset, a fixed limit of
 * PAGE_SIZE and the group id, all sent as strings.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class GroupTopicsParameter implements ParamsProvider {
	public static final int PAGE_SIZE = 10;

	private int start;
	private String groupId;

	public GroupTopicsParameter(int start,String groupId) {
		this.start = start;
		this.groupId = groupId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap pm = new ParamMap();
		pm.put("start", new ParamValue("" + start, true));
		pm.put("limit", new ParamValue("" + PAGE_SIZE, true));
		// Concatenating with the empty string turns a null group id into the text null rather than
		// failing.
		pm.put("group_id", new ParamValue("" + groupId, true));
		return pm;
	}
}
