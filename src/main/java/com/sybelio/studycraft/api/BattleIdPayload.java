/*
 * Supplies one parameter, battle_id, holding the id given at construction, and builds a new map on
 * each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class BattleIdPayload implements ParamsProvider {

	private String battleId = "";

	public BattleIdPayload(String battleId) {
		this.battleId = battleId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("battle_id", new ParamValue(battleId, true));
		return map;
	}
	
}
