/*
 * Supplies one request parameter, season, holding the constructor's string. Each getParams call
 * builds a fresh ParamMap, and getSeason returns the same value.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class SeasonParameter implements ParamsProvider {

	private String season = "";

	public SeasonParameter(String season) {
		this.season = season;
	}

	public String getSeason() {
		return season;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		params.put("season", new ParamValue(season, true));
		return params;
	}

}
