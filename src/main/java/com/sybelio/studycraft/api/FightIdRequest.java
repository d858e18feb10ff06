/*
 * Wraps a single fight id as the fight_id request parameter. getParams builds a new ParamMap on
 * each call from the id given to the constructor.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 战斗Id请求参数
 */
public class FightIdRequest implements ParamsProvider {
	private String fightId;

	public FightIdRequest(String fightId) {
		this.fightId = fightId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap requestParamMap = new ParamMap();
		requestParamMap.put("fight_id", new ParamValue(fightId,true));
		return requestParamMap;
	}
}
