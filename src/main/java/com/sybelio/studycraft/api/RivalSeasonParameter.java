/*
 * Sends a rival user id and a season, both as text, under rival_user_id and season. The
 * constructor overwrites the empty-string initializers, even when it is given null.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class RivalSeasonParameter implements ParamsProvider {
	private String rivalUserId = "";
	private String season = "";

	public RivalSeasonParameter(String rivalId, String season) {
		this.rivalUserId = rivalId;
		this.season = season;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("rival_user_id", new ParamValue(rivalUserId, true));
		map.put("season", new ParamValue(season, true));
		return map;
	}
}
