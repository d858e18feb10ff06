/*
 * Adds a type, such as TYPE_SIMILAR or TYPE_RANK, to the paging parameters of BaseApiRequest;
 * start 0 with TYPE_RANK sends start=0, limit=10 and type=rank.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class RankTypeParameter extends BaseApiRequest {

	public static final String TYPE_SIMILAR = "similar";

	public static final String TYPE_RANK = "rank";

	private String type;

	public RankTypeParameter(int start, String type) {
		super(start);
		this.type = type;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = super.getParams();
		map.put("type", new ParamValue(type, true));
		return map;
	}
}
