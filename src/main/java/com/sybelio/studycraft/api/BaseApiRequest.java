/*
 * Supplies paging parameters. getParams sends the current start offset with the fixed page size
 * LIMIT, so start 20 gives start=20 and limit=10. Subclasses add their own keys to the map it
 * returns.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class BaseApiRequest implements ParamsProvider {

	public static final int LIMIT = 10;

	private int start;

	public BaseApiRequest(int start) {
		this.start = start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStart() {
		return start;
	}
	
	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("start", new ParamValue("" + start, true));
		map.put("limit", new ParamValue("" + LIMIT, true));
		return map;
	}
}
